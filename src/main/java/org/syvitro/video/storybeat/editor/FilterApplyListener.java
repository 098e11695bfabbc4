/*
 * Reacts to choices in the editor's filter panel by setting a FilterEffect either on the selected
 * clip or on every filterable clip of the owning EditorActivity's slide list, then moving the
 * player preview to the changed clip. Each path that changes clips first stops playback and clears
 * the activity's isSaved flag. The panel is slid out and the player refreshed only outside
 * single-video and single-image modes. A whole-list change also posts FilterRefreshTask on the
 * activity's uiHandler to refresh the player again one second later.
 */
package org.syvitro.video.storybeat.editor;

import java.util.List;

import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.player.MessageDialog;
import org.syvitro.video.storybeat.ads.ItemHolder;

class FilterApplyListener implements ItemHolder.ItemListener {
    final EditorActivity owner;

    FilterApplyListener(EditorActivity slideshowEditActivity) {
        this.owner = slideshowEditActivity;
    }

    /**
     * Clips that are null or that slideList.isFilterable rejects keep their old filter; an empty
     * clip list skips the preview step, but the panel can still close below.
     */
    final void applyFilterToAll(FilterEffect filterEffect) {
        this.owner.isSaved = false;
        this.owner.stopPlayback(468, "m_id3", 'e', true, true);
        if (this.owner.slideList != null) {
            List<TimelineClip> list = this.owner.slideList.getClipList(764.0, 769.0f);
            for (TimelineClip mediaItem : list) {
                if (mediaItem != null && this.owner.slideList.isFilterable(mediaItem)) {
                    mediaItem.setFilterRes(filterEffect);
                    this.owner.isSaved = false;
                }
            }
            if (this.owner.player != null && list.size() > 0) {
                // The preview jumps to the first clip of the list, at the summed duration of the
                // clips before it.
                TimelineClip mediaItem = list.get(0);
                if (mediaItem != null) {
                    int position = this.owner.slideList.sumDurationBefore(518.0, true, 'c', 661.0f, 'b', mediaItem);
                    this.owner.player.refreshPreview("m_reDraw012", true, "m_setAutoC0");
                    this.owner.player.selectSlide(position);
                    this.owner.uiHandler.postDelayed(new FilterRefreshTask(this), 1000L);
                }
            }
        }
        if (!this.owner.singleVideo && !this.owner.singleImageMode) {
            this.owner.slideOutView("m_tomView1", 955.0f, this.owner.filterPanel);
            if (this.owner.player != null) {
                this.owner.player.refresh();
            }
        }
    }

    @Override
    public void onFilterSelected(FilterEffect filterEffect) {
        // Outside single-video and single-image modes only selectedClip changes; in either single
        // mode the effect goes through applyFilterToAll, which in those modes leaves the panel
        // open.
        if (!this.owner.singleImageMode && !this.owner.singleVideo) {
            this.owner.stopPlayback(468, "m_id3", 'e', true, true);
            this.owner.isSaved = false;
            if (this.owner.slideList != null && this.owner.selectedClip != null) {
                this.owner.isSaved = false;
                this.owner.selectedClip.setFilterRes(filterEffect);
                if (this.owner.player != null) {
                    int position = this.owner.slideList.sumDurationBefore(518.0, true, 'c', 661.0f, 'b', this.owner.selectedClip);
                    this.owner.player.refreshPreview("m_reDraw012", true, "m_setAutoC0");
                    this.owner.player.selectSlide(position);
                }
            }
        } else {
            applyFilterToAll(filterEffect);
        }
    }

    @Override
    public void onApplyToAll(FilterEffect filterEffect) {
        // No clip is changed here; the chosen effect is handed, with this listener, to
        // FilterResultCallback and the confirmation dialog is shown.
        new MessageDialog(new FilterResultCallback(this, filterEffect), this.owner, "Are you sure apply this filter to all images ?").show();
    }

    @Override
    public void onPanelClosed() {
        this.owner.slideOutView("m_tomView1", 955.0f, this.owner.filterPanel);
        if (this.owner.player != null) {
            this.owner.player.refresh();
        }
    }
}
