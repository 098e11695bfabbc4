/*
 * Dialog callback whose confirm does nothing. On cancel it stops the export and finishes if the
 * activity's exitRequested is set; otherwise it finishes with result true.
 */
package org.syvitro.video.storybeat.ads;

import org.syvitro.video.storybeat.player.MessageDialog;

class PlaybackStopCallback implements MessageDialog.DialogCallback {
  final ShareHomeClickListener owner;

  PlaybackStopCallback(ShareHomeClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onConfirm() {

  }

  @Override
  public void onCancel() {
    if (owner.activity.exitRequested) {
      owner.activity.stopExportAndFinish('t', 756, "m_stopT0");
    } else {
      owner.activity.finishWithResult(true);
    }
  }
}
