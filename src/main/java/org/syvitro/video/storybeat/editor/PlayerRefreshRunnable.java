/*
 * Deferred task that, once the activity has a player, rebinds the clips to the bar and advances
 * the activity's static step counters.
 */
package org.syvitro.video.storybeat.editor;

class PlayerRefreshRunnable implements Runnable {
    final EditorActivity player;

    PlayerRefreshRunnable(EditorActivity player) {
        this.player = player;
    }

    @Override
    public void run() {
        // A null player turns the whole run into a no-op, counters included.
        if (player.player != null) {
            player.bindClipsToBar(674.0, true, 774);
            // Each run adds 4 to the char stepCount, which wraps to 0 past 65535, plus 2.0 to
            // stepSum and 1 to stepLetter.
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
