package org.syvitro.video.storybeat.editor;

import android.view.View;

/**
 * Registered on the picker root by TransitionPickerView; the owner field is never read here.
 */
class RootClickListener implements View.OnClickListener {
    final TransitionPickerView owner;

    RootClickListener(TransitionPickerView owner) {
        this.owner = owner;
    }

    // Empty handler; registering it makes the panel consume clicks.
    @Override
    public void onClick(View view) {
    }
}
