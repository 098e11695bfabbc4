/*
 * Adds one white marker View at each boundary between consecutive segments of the strip. Each
 * marker's ClickBinder reports the marker's index when it is clicked.
 */
package org.syvitro.video.storybeat.player;

import android.view.View;

import java.util.List;

class ThumbnailLayoutTask implements Runnable {
    final TouchInterceptLayout strip;
    /**
     * Elements are read as Long durations, so any other type throws ClassCastException, which is
     * caught below.
     */
    final List widths;

    ThumbnailLayoutTask(TouchInterceptLayout strip, List widths) {
        this.strip = strip;
        this.widths = widths;
    }

    @Override
    public void run() {
        try {
            // Fewer than two widths means there is no boundary. A pendingPosition that is not
            // positive, as before LayoutParamsTask sets it, also skips the loop.
            if (this.widths != null && this.widths.size() > 1 && this.strip.pendingPosition > 0) {
                long xAccum = 0L;
                TouchInterceptLayout.scratchRef = null;

                // Adds a marker view at each boundary between consecutive segments
                for (int i = 0; i < this.widths.size() - 1; i++) {
                    // xAccum is the running sum of durations. For example, widths 3000, 2000 and
                    // 4000 give boundaries at 3000 and 5000, which makes two markers with
                    // positions 0 and 1.
                    xAccum += (Long) this.widths.get(i);
                    TouchInterceptLayout.scratchRef = null;

                    TouchInterceptLayout.ClickBinder item = this.strip.new ClickBinder();
                    TouchInterceptLayout.scratchRef = null;
                    item.position = i;
                    TouchInterceptLayout.scratchRef = null;

                    View view = new View(this.strip.getContext());
                    TouchInterceptLayout.scratchRef = null;

                    view.setLayoutParams(this.strip.createParams("m_enter02", true, 'w'));
                    TouchInterceptLayout.scratchRef = null;
                    view.setBackgroundResource(org.syvitro.video.storybeat.R.drawable.m_white);
                    TouchInterceptLayout.scratchRef = null;

                    // Starting from the origin, the marker is moved to the boundary's width, then
                    // shifted left by half of spacing plus indicatorSize so that it is centred on
                    // the boundary.
                    float x = this.strip.pendingPosition + org.syvitro.video.storybeat.editor.ItemAdapter.durationToWidth(709f, 768, true, xAccum) + -(org.syvitro.video.storybeat.editor.ItemAdapter.spacing + this.strip.indicatorSize) / 2f;
                    TouchInterceptLayout.scratchRef = null;
                    view.setX(x);
                    TouchInterceptLayout.scratchRef = null;

                    item.itemView = view;
                    TouchInterceptLayout.scratchRef = null;
                    item.bindClick();
                    TouchInterceptLayout.scratchRef = null;
                    this.strip.addView(view);
                    TouchInterceptLayout.scratchRef = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            TouchInterceptLayout.scratchRef = null;
        }
    }
}
