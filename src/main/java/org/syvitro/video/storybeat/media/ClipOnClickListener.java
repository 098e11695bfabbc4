/*
 * Click handler that tells the owning selector view's listener the selection is on by passing
 * true, when a listener is set.
 */
package org.syvitro.video.storybeat.media;

import android.view.View;

class ClipOnClickListener implements View.OnClickListener {
    final MusicSelectorView owner;
    ClipOnClickListener(MusicSelectorView o){owner=o;}

    @Override
    public void onClick(View v) {
        if (owner.listener != null) owner.listener.onSelectionChanged(true);
    }
}
