/*
 * Sets up RecyclerView drag-to-reorder for the clip list: swiping is off, long-press drag is on,
 * and items can move in all four directions. When a drag starts, onSelectedChanged enlarges the
 * picked holder. Each onMove asks the adapter to swap source and target, and clearView restores
 * the holder's scale when the drag ends.
 */
package org.syvitro.video.storybeat.media;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeTouchCallback extends ItemTouchHelper.Callback {
    private ClipListAdapter listener;
    private static String logTag;
    private static char logCounterC;
    private static int logCounterI;

    public SwipeTouchCallback(ClipListAdapter listener) {
        this.listener = listener;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        logTag = null;
        ++logCounterC;
        logTag = null;
        ++logCounterI;
        logTag = null;
        ++logCounterC;
        logTag = null;
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 15 is UP|DOWN|LEFT|RIGHT (1|2|4|8) in ItemTouchHelper, so items can move within a grid;
        // zero swipe flags matches swiping being disabled.
        return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
    }

    /**
     * Left empty because no swipe flags are set, so ItemTouchHelper never reports a swipe.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        logTag = null;
        ++logCounterC;
        logTag = null;
        ++logCounterI;
        logTag = null;
        ++logCounterC;
        logTag = null;
        // Returning true tells ItemTouchHelper that the move was applied, so it keeps tracking the
        // item from the target's position.
        this.listener.swapItems(1279.0F, source, target);
        logTag = null;
        ++logCounterC;
        logTag = null;
        ++logCounterI;
        logTag = null;
        ++logCounterC;
        logTag = null;
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        logTag = null;
        ++logCounterC;
        logTag = null;
        ++logCounterI;
        logTag = null;
        ++logCounterC;
        logTag = null;
        // The scale is reset only outside a layout pass; during one, the call is skipped.
        if (!recyclerView.isComputingLayout()) {
            this.listener.resetHolderScale(614.0D, 638.0D, 662.0D, viewHolder);
            logTag = null;
            ++logCounterC;
            logTag = null;
            ++logCounterI;
            logTag = null;
            ++logCounterC;
            logTag = null;
        }

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        logTag = null;
        ++logCounterC;
        logTag = null;
        ++logCounterI;
        logTag = null;
        ++logCounterC;
        logTag = null;
        // 0 is ACTION_STATE_IDLE, for which ItemTouchHelper passes a null holder. Only a drag or
        // swipe state enlarges the newly selected holder.
        if (actionState != 0) {
            this.listener.enlargeHolder('k', 872.0D, viewHolder);
            logTag = null;
            ++logCounterC;
            logTag = null;
            ++logCounterI;
            logTag = null;
            ++logCounterC;
            logTag = null;
        }

    }

    static {
        logTag = "m_abcd";
        logCounterC = 'm';
        logCounterI = 420;
    }
}
