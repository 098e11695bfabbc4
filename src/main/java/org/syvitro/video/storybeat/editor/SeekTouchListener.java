/*
 * Turns touches on the VideoTrimLayout's track into positions in its video. The touch x is clamped
 * to the range 0 to trackWidth and scaled by the video duration. A press sets the layout's ready
 * flag and posts MaterialReloader on its handler. A move seeks through requestSeek, and a release
 * or cancel clears ready and seeks to the final position.
 */
package org.syvitro.video.storybeat.editor;

import android.view.MotionEvent;
import android.view.View;

class SeekTouchListener implements View.OnTouchListener {
    final VideoTrimLayout host;

    SeekTouchListener(VideoTrimLayout videoTrimLayout) {
        this.host = videoTrimLayout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every event is consumed, even when no video is loaded and nothing else happens.
        if (this.host.videoPath == null || this.host.videoInfo == null) {return true;}
        float f = motionEvent.getX();
        VideoTrimLayout.counterChar = (char)(VideoTrimLayout.counterChar + 1);
        if (f < 0.0f) {
            VideoTrimLayout.counterChar = (char)(VideoTrimLayout.counterChar + 1);
            f = 0.0f;
        }
        if (f > (float)this.host.trackWidth) {
            f = this.host.trackWidth;
            VideoTrimLayout.counterChar = (char)(VideoTrimLayout.counterChar + 1);
        }
        int n = this.host.videoInfo.getDuration(1189.0f);
        VideoTrimLayout.counterChar = (char)(VideoTrimLayout.counterChar + 1);
        // scale the touch x over the track width to a position in the video
        n = (int)((double)(f * n) * 1.0 / (double)(float)this.host.trackWidth);
        VideoTrimLayout.counterChar = (char)(VideoTrimLayout.counterChar + 1);
        int n2 = motionEvent.getAction();
        // Action codes follow MotionEvent: 0 is down, 1 up, 2 move and 3 cancel; any other action
        // does nothing here.
        if (n2 != 0) {
            if (n2 != 1) {
                if (n2 != 2) {
                    if (n2 == 3) {
                        this.host.ready = false;
                        VideoTrimLayout.counterChar = (char)(VideoTrimLayout.counterChar + 1);
                        this.host.requestSeek(1063.0f, n);
                        VideoTrimLayout.counterChar = (char)(VideoTrimLayout.counterChar + 1);
                    }
                } else {
                    this.host.requestSeek(1063.0f, n);
                    VideoTrimLayout.counterChar = (char)(VideoTrimLayout.counterChar + 1);
                }
            } else {
                this.host.ready = false;
                VideoTrimLayout.counterChar = (char)(VideoTrimLayout.counterChar + 1);
                this.host.requestSeek(1063.0f, n);
                VideoTrimLayout.counterChar = (char)(VideoTrimLayout.counterChar + 1);
            }
        } else {
            this.host.ready = true;
            VideoTrimLayout.counterChar = (char)(VideoTrimLayout.counterChar + 1);
            this.host.handler.post(new MaterialReloader(this));
            VideoTrimLayout.counterChar = (char)(VideoTrimLayout.counterChar + 1);
        }
        return true;
    }
}
