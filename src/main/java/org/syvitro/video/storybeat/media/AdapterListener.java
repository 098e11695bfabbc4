/*
 * Relays drag-grid events to the owning SingleListLayout: a swap reorders its clip model and asks
 * its listener to refresh, a touch-down asks the listener to clear, and a cancelled drag redraws
 * the adapter.
 */
package org.syvitro.video.storybeat.media;

import org.syvitro.video.storybeat.editor.DragGridView;

class AdapterListener implements DragGridView.DragListener {
    final SingleListLayout owner;

    AdapterListener(SingleListLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onPositionSwapped(int oldPos, int newPos) {
        if (owner.itemsModel == null) {
            return;
        }
        int count = owner.itemsModel.getClipCount();
        // Swaps where either position is at or past the clip count are ignored, so no move or
        // refresh happens.
        if (newPos < count && oldPos < count) {
            owner.itemsModel.moveClip(true, oldPos, newPos, new RefreshCallback(this));
            if(owner.listener != null){
            	owner.listener.onRefresh();
            }
        }
    }

    @Override
    public void onTouchDown() {
        if(owner.listener != null) {
        	owner.listener.onClear();
        }
    }

    @Override
    public void onDragCancelled() {
        if (owner.adapter != null) {
        	owner.adapter.notifyDataSetChanged();
        }
    }
}
