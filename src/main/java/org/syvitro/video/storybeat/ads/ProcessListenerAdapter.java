/*
 * Connects camera renderer frame events to a BitmapRenderer: each new frame reported through
 * CameraGlRenderer's listener becomes a render request on the wrapped renderer.
 */
package org.syvitro.video.storybeat.ads;

import org.syvitro.video.storybeat.media.CameraGlRenderer;

class ProcessListenerAdapter implements CameraGlRenderer.FrameListener {
    final BitmapRenderer inner;

    ProcessListenerAdapter(BitmapRenderer renderer) {
        this.inner = renderer;
    }

    @Override
    public void onNewFrame() {
        this.inner.requestRender();
    }
}
