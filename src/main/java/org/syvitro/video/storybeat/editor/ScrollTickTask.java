/*
 * Runnable that has its EditorActivity reload the selected clip, then advances the same static
 * counters as BottomTickTask: stepCount by 4, stepSum by 2.0 and stepLetter by 1.
 */
package org.syvitro.video.storybeat.editor;

class ScrollTickTask implements Runnable {
    final EditorActivity owner;

    ScrollTickTask(EditorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The filter panel opens on the clip under the playhead before the counters change.
        owner.loadSelectedClip(1166.0, 1153.0f);
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepSum += 1.0f;
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepLetter = (char) (EditorActivity.stepLetter + 1);
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepSum += 1.0f;
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
    }
}
