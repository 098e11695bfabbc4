/*
 * Unless the exporter is already released, clears the paused flag and stall count, then calls
 * prepareAudioMix.
 */
package org.syvitro.video.storybeat.media;

class ResetStateTask implements Runnable {
    final VideoExporter owner;
    ResetStateTask(VideoExporter o){owner=o;}

    @Override
    public void run() {
        if (owner.released) return;
        owner.paused = false;
        owner.encoderStallCount = 0;
        owner.prepareAudioMix("m_udioMix01", 1051.0f);
    }
}
