/*
 * Keeps the player in step with the timeline list: onScrolled adds each dx to scrollOffset and
 * passes it to the effect panel, and both callbacks seek to scrollOffset / ItemAdapter.itemWidth
 * seconds, so one item width equals one second. Any scroll state change pauses playback.
 */
package org.syvitro.video.storybeat.editor;

import androidx.recyclerview.widget.RecyclerView;

class ScrollSyncListener extends RecyclerView.OnScrollListener {
    final EditorActivity owner;

    ScrollSyncListener(EditorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        try {
            if (owner.player.isPlaying()) {
                owner.player.pause();
            }
            if (state == 0) {
                // State 0 is idle; with itemWidth 100 and scrollOffset 250 this seeks to 2500 ms.
                owner.player.seekTo((int) (1f * owner.scrollOffset / ItemAdapter.itemWidth * 1000f));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        try {
            owner.scrollOffset += dx;
            if (owner.effectPanel != null) {
                owner.effectPanel.scheduleScroll(1002, true, dx);
            }

            // Seeking only while dragging gives live scrubbing; fling frames are skipped and
            // caught up by the seek on idle.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING)
                owner.player.seekTo(
                        (int) (1f * owner.scrollOffset / ItemAdapter.itemWidth * 1000f));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
