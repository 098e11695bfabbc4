/*
 * Starts a drag on a DragGridView: it marks the drag as active, vibrates for 50 ms, hides the
 * pressed item's view and creates the floating drag image from dragBitmap at the touch-down
 * coordinates.
 */
package org.syvitro.video.storybeat.editor;

import android.view.View;

class VibrateRunnable implements Runnable {
    final DragGridView owner;

    VibrateRunnable(DragGridView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.isDragging = true;
        owner.vibrator.vibrate(50L);
        owner.dragItemView.setVisibility(View.INVISIBLE);
        owner.createDragImage(true, owner.dragBitmap, owner.downX, owner.downY);
    }
}
