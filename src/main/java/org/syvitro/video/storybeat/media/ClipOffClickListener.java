/*
 * Click handler that tells the owning selector view's listener the selection is off by passing
 * false, when a listener is set.
 */
package org.syvitro.video.storybeat.media;

import android.view.View;

class ClipOffClickListener implements View.OnClickListener {
    final MusicSelectorView owner;
    ClipOffClickListener(MusicSelectorView o){owner=o;}

    @Override
    public void onClick(View v) {
        if (owner.listener != null) owner.listener.onSelectionChanged(false);
    }
}
