package org.syvitro.video.storybeat.editor;

import org.syvitro.video.storybeat.ads.ThumbnailPanel;

class ThumbnailSelectionHandler implements ThumbnailPanel.SelectionListener {
    final SlideshowEditActivity activity;

    ThumbnailSelectionHandler(SlideshowEditActivity slideshowEditActivity) {
        this.activity = slideshowEditActivity;
    }

    @Override
    public void onToggled(boolean toggled) {
        // The toggled value is ignored, so both states make this same call with themePanel.
        SlideshowEditActivity.access$27000(this.activity, "m_tomView1", 955.0f, this.activity.themePanel);
    }
}
