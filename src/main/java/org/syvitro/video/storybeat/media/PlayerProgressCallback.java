/*
 * Receives audio export progress and results for the video exporter. Progress is throttled before
 * being posted to the handler. Success stores the output path and failure only clears the mixer,
 * and each then sends its own message code to the handler.
 */
package org.syvitro.video.storybeat.media;

class PlayerProgressCallback implements AudioExporter.ExportCallback {
    final VideoExporter owner;
    PlayerProgressCallback(VideoExporter o){owner=o;}

    @Override
    public void onProgress(float progress) {
        long now = System.currentTimeMillis();
        // Only a gap strictly over 500 ms posts an update: calls 400 ms and then 500 ms after the
        // last post are both dropped.
        if (now - owner.lastUpdateTime > 500) {
            owner.lastUpdateTime = now;
            if (owner.handler != null) {
                owner.handler.post(new ProgressUpdateTask(this, progress));
            }
        }
    }

    @Override
    public void onSuccess(String path) {
        owner.tmpAudioPath = path;
        owner.audioMixer = null;
        if (owner.handler != null) owner.handler.sendEmptyMessage(279);
    }

    @Override
    public void onFailed() {
        owner.audioMixer = null;
        if (owner.handler != null) owner.handler.sendEmptyMessage(280);
    }
}
