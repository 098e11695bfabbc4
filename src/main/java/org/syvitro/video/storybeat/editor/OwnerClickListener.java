/*
 * A click listener that holds a SelectedImagesView owner; its onClick body is empty, so a click
 * changes nothing.
 */
package org.syvitro.video.storybeat.editor;

import android.view.View;

class OwnerClickListener implements View.OnClickListener {
    final SelectedImagesView owner;

    OwnerClickListener(SelectedImagesView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    }
}
