/*
 * Runnable that has its EditorActivity call selectClipAt with -1, then advances the activity's
 * static counters: stepCount by 4, stepSum by 2.0 and stepLetter by 1.
 */
package org.syvitro.video.storybeat.editor;

class BottomTickTask implements Runnable {
    final EditorActivity owner;

    BottomTickTask(EditorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.selectClipAt(true, 'h', "m_onBottom0", -1);
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepSum += 1.0F;
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepLetter = (char) (EditorActivity.stepLetter + 1);
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepSum += 1.0F;
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
    }
}
