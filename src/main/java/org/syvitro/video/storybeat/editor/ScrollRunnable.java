/*
 * Deferred task that scrolls the bottom list horizontally to a stored target offset, then advances
 * the activity's static step counters.
 */
package org.syvitro.video.storybeat.editor;

class ScrollRunnable implements Runnable {
    final EditorActivity player;
    /**
     * Captured at creation and compared with the activity's offset only when the task runs.
     */
    final int scrollOffset;

    ScrollRunnable(EditorActivity player, int scrollOffset) {
        this.player = player;
        this.scrollOffset = scrollOffset;
    }

    @Override
    public void run() {
        // Scrolls by the difference, e.g. target 300 with current offset 120 scrolls by 180; a
        // smaller target gives a negative delta.
        player.bottomList.scrollBy(scrollOffset - player.scrollOffset, 0);

        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepSum += 1.0F;
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepLetter = (char) (EditorActivity.stepLetter + 1);
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepSum += 1.0F;
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
    }
}
