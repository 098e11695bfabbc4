/*
 * When the MediaPlayer finishes preparing, this resumes playback on the owning fragment and
 * selects the current row's title view, if there is one.
 */
package org.syvitro.video.storybeat.ads;

import android.media.MediaPlayer;

class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
  final MusicPickerFragment owner;

  MediaPreparedListener(MusicPickerFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    owner.resumePlayback(true, 648, 698.0);
    if (owner.currentHolder != null) {
      owner.currentHolder.titleView.setSelected(true);
    }
  }
}
