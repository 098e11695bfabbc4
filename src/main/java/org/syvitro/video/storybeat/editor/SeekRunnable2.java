/*
 * Seeks the VideoTrimLayout's videoView to the position given at construction when run; any
 * exception from the seek is printed and ignored.
 */
package org.syvitro.video.storybeat.editor;

class SeekRunnable2 implements Runnable {
    final VideoTrimLayout host;
    final int position;

    SeekRunnable2(VideoTrimLayout videoTrimLayout, int n) {
        this.host = videoTrimLayout;
        this.position = n;
    }

    @Override
    public void run() {
        try {
            this.host.videoView.seekTo(this.position);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
