/*
 * Reacts to any selection change in the thumbnail panel by asking EditorActivity to slide out its
 * theme panel.
 */
package org.syvitro.video.storybeat.editor;

import org.syvitro.video.storybeat.ads.ThumbnailPanel;

class ThumbnailSelectionHandler implements ThumbnailPanel.SelectionListener {
    final EditorActivity activity;

    ThumbnailSelectionHandler(EditorActivity slideshowEditActivity) {
        this.activity = slideshowEditActivity;
    }

    @Override
    public void onSelectionChanged(boolean toggled) {
        // Runs the same way whether toggled is true or false.
        this.activity.slideOutView("m_tomView1", 955.0f, this.activity.themePanel);
    }
}
