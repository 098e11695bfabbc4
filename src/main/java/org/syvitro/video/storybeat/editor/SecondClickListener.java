package org.syvitro.video.storybeat.editor;

import android.view.View;

/**
 * The toolbar's clips button: opens the clip grid (delete, reorder, add).
 */
class SecondClickListener implements View.OnClickListener {
    final EditorActivity owner;

    SecondClickListener(EditorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showClipGrid();
    }
}
