/*
 * Selection callback that adds a background for the chosen index to the owner, then calls
 * BackgroundLoader.release and processSelection, always in that order.
 */
package org.syvitro.video.storybeat.ads;

import org.syvitro.video.storybeat.media.MediaIndex;

// Adapter for frame selection callback
class FrameCallbackAdapter implements SelectionListener {
    final ThumbnailConfig owner;

    FrameCallbackAdapter(ThumbnailConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(MediaIndex index) {
        this.owner.addBackground(1471.0f, index);
        BackgroundLoader.release(true);
        this.owner.processSelection(894, "m_Process1", 1016.0d);
    }
}
