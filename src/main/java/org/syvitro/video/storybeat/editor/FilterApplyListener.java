package org.syvitro.video.storybeat.editor;

import java.util.List;

import org.syvitro.video.storybeat.media.MediaItem;
import org.syvitro.video.storybeat.player.MessageDialog;
import org.syvitro.video.storybeat.ads.ItemHolder;

class FilterApplyListener implements ItemHolder.ItemListener {
    final EditorActivity owner;

    FilterApplyListener(EditorActivity slideshowEditActivity) {
        this.owner = slideshowEditActivity;
    }

    /**
     * Stops playback first, then applies the filter only to items the adapter reports as
     * filterable.
     */
    final void applyFilterToAll(FilterEffect filterEffect) {
        this.owner.filterChanged = false;
        this.owner.stopPlayback(468, "m_id3", 'e', true, true);
        if (this.owner.mediaAdapter != null) {
            List<MediaItem> list = this.owner.mediaAdapter.getMediaList(764.0, 769.0f);
            for (MediaItem mediaItem : list) {
                if (mediaItem != null && this.owner.mediaAdapter.isFilterable(mediaItem)) {
                    mediaItem.setFilterRes(filterEffect);
                    this.owner.filterChanged = false;
                }
            }
            // The preview reselects the first item's position, and a full refresh is posted one
            // second later.
            if (this.owner.previewAdapter != null && list.size() > 0) {
                MediaItem mediaItem = list.get(0);
                if (mediaItem != null) {
                    int position = this.owner.mediaAdapter.indexOf(518.0, true, 'c', 661.0f, 'b', mediaItem);
                    this.owner.previewAdapter.redraw("m_reDraw012", true, "m_setAutoC0");
                    this.owner.previewAdapter.selectPosition(position);
                    this.owner.handler.postDelayed(new FilterRefreshTask(this), 1000L);
                }
            }
        }
        // In single-item mode the filter panel closes here. In batch or all-selected mode it stays
        // open.
        if (!this.owner.batchMode && !this.owner.allSelected) {
            this.owner.slideOutView("m_tomView1", 955.0f, this.owner.filterPanel);
            if (this.owner.previewView != null) {
                this.owner.previewView.refresh();
            }
        }
    }

    @Override
    public void onFilterSelected(FilterEffect filterEffect) {
        // Outside batch and all-selected mode, only the selected item changes, and only when both
        // the adapter and a selection exist.
        if (!this.owner.allSelected && !this.owner.batchMode) {
            this.owner.stopPlayback(468, "m_id3", 'e', true, true);
            this.owner.filterChanged = false;
            if (this.owner.mediaAdapter != null && this.owner.selectedMedia != null) {
                this.owner.filterChanged = false;
                this.owner.selectedMedia.setFilterRes(filterEffect);
                if (this.owner.previewAdapter != null) {
                    int position = this.owner.mediaAdapter.indexOf(518.0, true, 'c', 661.0f, 'b', this.owner.selectedMedia);
                    this.owner.previewAdapter.redraw("m_reDraw012", true, "m_setAutoC0");
                    this.owner.previewAdapter.selectPosition(position);
                }
            }
        } else {
            applyFilterToAll(filterEffect);
        }
    }

    @Override
    public void onApplyToAll(FilterEffect filterEffect) {
        // Nothing is applied until the dialog callback runs.
        new MessageDialog(new FilterResultCallback(this, filterEffect), this.owner, "Are you sure apply this filter to all images ?").show();
    }

    @Override
    public void onPanelClosed() {
        this.owner.slideOutView("m_tomView1", 955.0f, this.owner.filterPanel);
        if (this.owner.previewView != null) {
            this.owner.previewView.refresh();
        }
    }
}
