/*
 * Auto-scrolls a DragGridView while an item is dragged near its edges. The owner's dragRunnable is
 * rescheduled every 25 ms while the touch point stays past the scroll limits, and cancelled
 * otherwise. Each run also moves the hover position to the touch point and scrolls the hovered
 * item.
 */
package org.syvitro.video.storybeat.editor;

import android.view.View;

class ScrollRunnable2 implements Runnable {
    final DragGridView owner;

    ScrollRunnable2(DragGridView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int top = 0;
        // A touch point past scrollLowerLimit uses -80, placing the hovered item 80 pixels above
        // its current top; a point past scrollUpperLimit uses +80.
        if (owner.moveY > owner.scrollLowerLimit) {
            top = -80;
            owner.handler.postDelayed(owner.dragRunnable, 25);
        }else if (owner.moveY < owner.scrollUpperLimit) {
            top = 80;
            owner.handler.postDelayed(owner.dragRunnable, 25);
        }else{
            owner.handler.removeCallbacks(owner.dragRunnable);
        }
        owner.updateHoverPosition(true, owner.moveX, owner.moveY);

        // getChildAt takes an index among the visible children, hence the subtraction; null means
        // the hovered item is off screen, and no scroll is issued.
        View view = owner.getChildAt(owner.hoverPosition - owner.getFirstVisiblePosition());
        if (view != null) {
            owner.smoothScrollToPositionFromTop(owner.hoverPosition, view.getTop() + top);
        }
    }
}
