/*
 * Click listener bound to a ThumbnailPanel that reports a selection change of true to the panel's
 * listener on every click, and does nothing while that listener is null.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final ThumbnailPanel owner;

    ButtonClickListener(ThumbnailPanel ownerRef) {
        owner = ownerRef;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onSelectionChanged(true);
        }
    }
}
