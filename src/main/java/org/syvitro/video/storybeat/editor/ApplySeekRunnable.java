/*
 * Runs on the trim layout's handler after a seek completes and applies only the newest queued
 * position, so several queued positions collapse into one seek. It reaches the layout through
 * SeekCompleteListener and PreparedListener, and refreshes the cursor whether or not a seek was
 * issued.
 */
package org.syvitro.video.storybeat.editor;

class ApplySeekRunnable implements Runnable {
    final SeekCompleteListener owner;

    ApplySeekRunnable(SeekCompleteListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // With no list or an empty list there is nothing to seek to, but the cursor is still
        // refreshed.
        if (!(owner.owner.owner.pendingPositions != null && owner.owner.owner.pendingPositions.size() > 0)) {
            owner.owner.owner.updateCursor(1086, true);
            // stepCounter is a char, so each increment wraps to 0 after 65535.
            VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
            return;
        }
        // Takes the last entry: a queue of [1200, 1500, 1800] seeks to 1800 and drops the rest.
        int next = owner.owner.owner.pendingPositions.get(owner.owner.owner.pendingPositions.size() - 1);
        VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
        // Clearing before requestSeek means the next seek completion only sees positions queued
        // after this point.
        owner.owner.owner.pendingPositions.clear();
        VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
        owner.owner.owner.requestSeek(1063.0F, next);
        VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
        owner.owner.owner.updateCursor(1086, true);
        VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
    }
}
