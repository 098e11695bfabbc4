/*
 * Click listener tied to a ThumbnailPanel whose onClick does nothing when the view is clicked.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final ThumbnailPanel owner;

    EmptyClickListener(ThumbnailPanel ownerRef) {
        owner = ownerRef;
    }

    @Override
    public void onClick(View v) {
    }
}
