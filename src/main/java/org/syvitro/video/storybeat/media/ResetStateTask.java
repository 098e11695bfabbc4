package org.syvitro.video.storybeat.media;

class ResetStateTask implements Runnable {
    final VideoExporter owner;
    ResetStateTask(VideoExporter o){owner=o;}

    @Override
    public void run() {
        // Does nothing once the owner is released. Otherwise it clears pause and retries first.
        if (owner.released) return;
        owner.paused = false;
        owner.retryCount = 0;
        VideoExporter.access$21800(owner, "m_udioMix01", 1051.0f);
    }
}
