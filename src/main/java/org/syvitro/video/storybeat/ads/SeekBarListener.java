/*
 * Seek-bar listener that forwards progress to ExportActivity.seekTo, but only during a user drag,
 * which the activity's trackingTouch flag marks.
 */
package org.syvitro.video.storybeat.ads;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ExportActivity activity;

    SeekBarListener(ExportActivity exportActivity) {
        this.activity = exportActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes arriving while no drag is active, such as setProgress calls, do not
        // seek.
        if (this.activity.trackingTouch) {
            this.activity.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.activity.trackingTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.trackingTouch = false;
    }
}
