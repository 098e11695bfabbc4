/*
 * Deferred task that replays the activity's player, resets the music panel if one exists, and
 * advances the activity's static step counters after each step.
 */
package org.syvitro.video.storybeat.editor;

class PlayerStepRunnable implements Runnable {
    final EditorActivity player;

    PlayerStepRunnable(EditorActivity player) {
        this.player = player;
    }

    @Override
    public void run() {
        // There is no null check here, so player.player must be set before this task runs.
        player.player.replay(936, 985.0F);

        // Each counter block adds 4 to stepCount, 2.0 to stepSum and 1 to stepLetter, so a run
        // with a music panel adds 8, 4.0 and 2.
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepSum += 1.0F;
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepLetter = (char) (EditorActivity.stepLetter + 1);
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepSum += 1.0F;
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        // Without a music panel only the replay and its first counter block run.
        if (player.musicPanel != null) {
            player.musicPanel.reset();
            EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
            EditorActivity.stepSum += 1.0F;
            EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
            EditorActivity.stepLetter = (char) (EditorActivity.stepLetter + 1);
            EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
            EditorActivity.stepSum += 1.0F;
            EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        }
    }
}
