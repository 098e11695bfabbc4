/*
 * Click handler that asks the picker's listener to preview the picker's currently selected
 * transition.
 */
package org.syvitro.video.storybeat.editor;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final TransitionPickerView parent;

    ActionClickListener(TransitionPickerView parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // With no listener the click is dropped and opCount stays unchanged.
        if (parent.listener != null) {
            parent.listener.onTransitionPreview(parent.selected);
            TransitionPickerView.opCount += 1;
        }
    }
}
