/*
 * Click handler that keeps a reference to the selector view but does nothing when clicked.
 */
package org.syvitro.video.storybeat.media;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final MusicSelectorView owner;
    NoOpClickListener(MusicSelectorView o){owner=o;}

    @Override
    public void onClick(View v) { }
}
