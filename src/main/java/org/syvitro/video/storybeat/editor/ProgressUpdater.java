/*
 * Shows an EditorActivity's playback position as minutes and seconds in its currentTimeText view,
 * then advances the activity's static step fields. It changes a view, so it has to run on the UI
 * thread.
 */
package org.syvitro.video.storybeat.editor;

class ProgressUpdater implements Runnable {
    final EditorActivity owner;
    final int positionMs;

    ProgressUpdater(EditorActivity activity, int positionMs) {
        this.owner = activity;
        this.positionMs = positionMs;
    }

    @Override
    public void run() {
        // Integer division drops the milliseconds: 125400 ms gives 125 s and "02:05". Minutes are
        // not wrapped at 60, so 3725000 ms shows "62:05".
        int totalSeconds = this.positionMs / 1000;
        String formatted = String.format("%02d:%02d", new Object[]{Integer.valueOf(totalSeconds / 60), Integer.valueOf(totalSeconds % 60)});
        this.owner.currentTimeText.setText(formatted);
        ++EditorActivity.stepCount;
        EditorActivity.stepSum += 1.0f;
        char nextStep = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepLetter = (char) (EditorActivity.stepLetter + 1);
        EditorActivity.stepCount = nextStep;
        EditorActivity.stepSum += 1.0f;
        ++EditorActivity.stepCount;
    }
}
