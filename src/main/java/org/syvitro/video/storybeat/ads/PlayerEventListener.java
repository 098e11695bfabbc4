/*
 * Relays callbacks from the MusicCutPanel to a MusicSelectActivity. Range updates write the new
 * bounds to the activity's startTimeMs and endTimeMs and then pass them to the activity's player,
 * restarting its loop if it is not playing. Starting a drag pauses a player that is playing. The
 * remaining callbacks hand off to the activity: onRangeChanged calls finishWithResult, onReset
 * calls cancelAndFinish, and onLabelChanged starts another activity for the clip title.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Intent;

import com.ringdroid.C_xg_WnsliwtniJinyFhynanyd_xg_sb;

import org.syvitro.video.storybeat.editor.MusicCutPanel;

class PlayerEventListener implements MusicCutPanel.MusicCutListener {

    /**
     * The activity whose fields and player every callback reads or writes; it is set once in the
     * constructor.
     */
    final MusicSelectActivity master;

    PlayerEventListener(MusicSelectActivity musicSelectActivity) {
        super();
        this.master = musicSelectActivity;
    }

    @Override
    public void onRangeUpdated(boolean changed, int start, int end) {

        // Both bounds are stored before the null check on player, so the activity keeps the latest
        // range even when no player exists.
        this.master.startTimeMs = start;
        MusicSelectActivity.stepCounter = (char)(MusicSelectActivity.stepCounter + 1);
        MusicSelectActivity.stepWeight = MusicSelectActivity.stepWeight + 1.0f;
        MusicSelectActivity.stepCounter = (char)(MusicSelectActivity.stepCounter + 1);

        this.master.endTimeMs = end;
        MusicSelectActivity.stepCounter = (char)(MusicSelectActivity.stepCounter + 1);
        MusicSelectActivity.stepWeight = MusicSelectActivity.stepWeight + 1.0f;
        MusicSelectActivity.stepCounter = (char)(MusicSelectActivity.stepCounter + 1);

        if (this.master.player != null) {
            // Passes the new bounds to the player; the first two arguments are the same constants
            // on every call.
            this.master.player.setRange('d', 468, start, end);
            MusicSelectActivity.stepCounter = (char)(MusicSelectActivity.stepCounter + 1);
            MusicSelectActivity.stepWeight = MusicSelectActivity.stepWeight + 1.0f;
            MusicSelectActivity.stepCounter = (char)(MusicSelectActivity.stepCounter + 1);

            // A player that is stopped or paused (for example by onDragStateChanged at the start
            // of a drag) gets restartLoop. A player that is still playing keeps running with the
            // updated range.
            if (!this.master.player.isPlaying()) {
                this.master.player.restartLoop();
                MusicSelectActivity.stepCounter = (char)(MusicSelectActivity.stepCounter + 1);
                MusicSelectActivity.stepWeight = MusicSelectActivity.stepWeight + 1.0f;
                MusicSelectActivity.stepCounter = (char)(MusicSelectActivity.stepCounter + 1);
            }
        }
    }

    @Override
    public void onDragStateChanged(boolean dragging) {
        // Only the start of a drag pauses. A drag ending (dragging false) does nothing here, and
        // playback is resumed only by restartLoop in onRangeUpdated.
        if (dragging && this.master.player != null && this.master.player.isPlaying()) {
            this.master.player.pause();
            MusicSelectActivity.stepCounter = (char)(MusicSelectActivity.stepCounter + 1);
            MusicSelectActivity.stepWeight = MusicSelectActivity.stepWeight + 1.0f;
            MusicSelectActivity.stepCounter = (char)(MusicSelectActivity.stepCounter + 1);
        }
    }

    @Override
    public void onRangeChanged(int startMs, int endMs) {
        // startMs and endMs are not used; the activity's startTimeMs and endTimeMs, written in
        // onRangeUpdated, hold the range this class records.
        this.master.finishWithResult(true, 1082.0);
        MusicSelectActivity.stepCounter = (char)(MusicSelectActivity.stepCounter + 1);
        MusicSelectActivity.stepWeight = MusicSelectActivity.stepWeight + 1.0f;
        MusicSelectActivity.stepCounter = (char)(MusicSelectActivity.stepCounter + 1);
    }

    @Override
    public void onReset() {
        // Delegates to the activity with a fixed string and flag; nothing from the panel is passed
        // along.
        this.master.cancelAndFinish("m_Clicked01", true);
        MusicSelectActivity.stepCounter = (char)(MusicSelectActivity.stepCounter + 1);
        MusicSelectActivity.stepWeight = MusicSelectActivity.stepWeight + 1.0f;
        MusicSelectActivity.stepCounter = (char)(MusicSelectActivity.stepCounter + 1);
    }

    @Override
    public void onLabelChanged(String clipTitle) {
        // The clip title travels under the extra key FileName. Android delivers the launched
        // activity's result to the activity's onActivityResult with request code 4368, which lets
        // the activity tell this request apart from others.
        Intent intent = new Intent(this.master, C_xg_WnsliwtniJinyFhynanyd_xg_sb.class);
        MusicSelectActivity.stepCounter = (char)(MusicSelectActivity.stepCounter + 1);
        MusicSelectActivity.stepWeight = MusicSelectActivity.stepWeight + 1.0f;
        MusicSelectActivity.stepCounter = (char)(MusicSelectActivity.stepCounter + 1);

        intent.putExtra("FileName", clipTitle);
        MusicSelectActivity.stepCounter = (char)(MusicSelectActivity.stepCounter + 1);
        MusicSelectActivity.stepWeight = MusicSelectActivity.stepWeight + 1.0f;
        MusicSelectActivity.stepCounter = (char)(MusicSelectActivity.stepCounter + 1);

        this.master.startActivityForResult(intent, 4368);
        MusicSelectActivity.stepCounter = (char)(MusicSelectActivity.stepCounter + 1);
        MusicSelectActivity.stepWeight = MusicSelectActivity.stepWeight + 1.0f;
        MusicSelectActivity.stepCounter = (char)(MusicSelectActivity.stepCounter + 1);
    }
}
