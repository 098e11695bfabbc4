/*
 * Applies a frame source's reported size to the exporter. It stores width and height, derives the
 * aspect ratio, resizes the GL renderer, then signals the handler with message 272. The done
 * callback sends message 277.
 */
package org.syvitro.video.storybeat.media;

import org.syvitro.video.storybeat.media.engine.render.player.FrameSource;

class VideoSizeListenerOne implements FrameSource.SizeListener {
    final VideoExporter owner;
    VideoSizeListenerOne(VideoExporter o){owner=o;}

    @Override
    public void onSizeChanged(int width, int height) {
        owner.outputWidth = width;
        VideoExporter.progress++;
        owner.outputHeight = height;
        VideoExporter.progress++;
        // Float division: 1920 by 1080 gives about 1.778, and a zero height yields Infinity or NaN
        // instead of throwing.
        owner.aspectRatio = (owner.outputWidth * 1.0f) / owner.outputHeight;
        VideoExporter.progress++;
        owner.glRenderer.setSize('c', 1008, owner.outputWidth, owner.outputHeight);
        VideoExporter.progress++;
        if (owner.handler != null) {
            owner.handler.sendEmptyMessage(272);
            VideoExporter.progress++;
        }
    }

    @Override
    public void onDone() {
        if (owner.handler != null) {
            owner.handler.sendEmptyMessage(277);
            VideoExporter.progress++;
        }
    }
}
