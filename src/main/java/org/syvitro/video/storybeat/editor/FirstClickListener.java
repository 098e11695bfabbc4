package org.syvitro.video.storybeat.editor;

import android.view.View;

/**
 * The toolbar's music button: opens the music panel, or in single-image mode (where initViews
 * labels it "Theme") the theme panel.
 */
class FirstClickListener implements View.OnClickListener {
    final EditorActivity owner;

    FirstClickListener(EditorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.singleImageMode) {
            owner.showThemePanel(true, "m_hemeV1");
        } else {
            owner.openMusicPanel(true, 882.0);
        }
    }
}
