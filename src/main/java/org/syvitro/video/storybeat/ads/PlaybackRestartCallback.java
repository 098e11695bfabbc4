/*
 * Dialog callback whose confirm does nothing and whose cancel finishes the owning listener's
 * activity with result true.
 */
package org.syvitro.video.storybeat.ads;

import org.syvitro.video.storybeat.player.MessageDialog;

class PlaybackRestartCallback implements MessageDialog.DialogCallback {
  final ShareHomeClickListener owner;

  PlaybackRestartCallback(ShareHomeClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onConfirm() {

  }

  @Override
  public void onCancel() {
    owner.activity.finishWithResult(true);
  }
}
