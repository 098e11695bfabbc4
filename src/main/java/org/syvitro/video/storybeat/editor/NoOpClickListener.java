package org.syvitro.video.storybeat.editor;

import android.view.View;

/**
 * Empty body. Registering it still makes the view clickable.
 */
class NoOpClickListener implements View.OnClickListener {
    final EditorActivity owner;

    NoOpClickListener(EditorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        //do nothing
    }
}
