/*
 * Click handler that reports a selection change of false to the panel's listener, and does nothing
 * when no listener is set.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ThumbnailPanel owner;

    RetryClickListener(ThumbnailPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onSelectionChanged(false);
        }
    }
}
