/*
 * Dismiss callback that stops and frees the owning ExportActivity's media player when the dialog
 * closes. It pauses only if the player is playing, releases it, then clears the field. If any step
 * throws, the stack trace is printed and the field may stay set.
 */
package org.syvitro.video.storybeat.ads;

import android.content.DialogInterface;

class MediaDismissListener implements DialogInterface.OnDismissListener {

    final ExportActivity owner;

    MediaDismissListener(ExportActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (owner.mediaPlayer != null) {
            try {
                if (owner.mediaPlayer.isPlaying()) {
                    owner.mediaPlayer.pause();
                }
                owner.mediaPlayer.release();
                owner.mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
