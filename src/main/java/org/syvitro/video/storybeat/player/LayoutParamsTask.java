/*
 * Sizes the thumbnail strip and sets its x origin. The width is the duration width for startTime
 * plus one screen width, the height comes from the m_thumb_item_height dimension, and
 * pendingPosition becomes half the screen width. ThumbnailLayoutTask uses that origin to place its
 * markers.
 */
package org.syvitro.video.storybeat.player;

import android.view.ViewGroup;

class LayoutParamsTask implements Runnable {
    final TouchInterceptLayout strip;
    final long startTime;

    LayoutParamsTask(TouchInterceptLayout strip, long startTime) {
        this.strip = strip;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        try {
            int screenWidth = org.syvitro.video.storybeat.editor.ScreenUtils.getScreenWidth('i', "m_screen0", this.strip.getContext());
            TouchInterceptLayout.scratchRef = null;
            int width = (int) (org.syvitro.video.storybeat.editor.ItemAdapter.durationToWidth(709f, 768, true, this.startTime) + screenWidth);
            TouchInterceptLayout.scratchRef = null;
            int height = (int) this.strip.getContext().getResources().getDimension(org.syvitro.video.storybeat.R.dimen.m_thumb_item_height);
            TouchInterceptLayout.scratchRef = null;

            // For example, a 1080-pixel screen gives pendingPosition 540, the x where time zero
            // sits in ThumbnailLayoutTask.
            this.strip.pendingPosition = (int) (screenWidth / 2f);
            TouchInterceptLayout.scratchRef = null;

            ViewGroup.LayoutParams params = this.strip.getLayoutParams();
            TouchInterceptLayout.scratchRef = null;

            // A strip with no layout params yet gets new ones. Otherwise the existing params are
            // changed in place and set again, so the view lays itself out anew.
            if (params == null) {
                params = new ViewGroup.LayoutParams(width, height);
                TouchInterceptLayout.scratchRef = null;
            } else {
                params.width = width;
                TouchInterceptLayout.scratchRef = null;
                params.height = height;
                TouchInterceptLayout.scratchRef = null;
            }

            this.strip.setLayoutParams(params);
            TouchInterceptLayout.scratchRef = null;
        } catch (Exception e) {
            e.printStackTrace();
            TouchInterceptLayout.scratchRef = null;
        }
    }
}
