/*
 * Animates a TimelineView over duration milliseconds, one frame per run: the eased value is added
 * to offsetX and applied with the fixed offsetY and scale. The task reposts itself to the host
 * view until time is up.
 */
package org.syvitro.video.storybeat.ads;

class FrameAnimator implements Runnable {
    final long startTime;
    final float duration;
    final float startValue;
    final float offsetY;
    final float offsetX;
    final float scale;
    final TimelineView view;

    FrameAnimator(TimelineView view, float duration, long startTime, float startValue, float offsetX, float offsetY, float scale) {
        this.view = view;
        this.duration = duration;
        this.startTime = startTime;
        this.startValue = startValue;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Clamping makes the last frame use the end of the easing, e.g. 350 ms past a 300 ms
        // duration counts as 300, and this also stops the reposting.
        float elapsed = Math.min(this.duration, (float)(now - this.startTime));
        float value = (float)this.view.easing.computeScaledValue(566.0D, 'i', 565.0F, elapsed, 0.0D, startValue, duration);
        this.view.applyTransform(true, 596.0D, this.offsetX + value, this.offsetY, this.scale);
        if (elapsed < this.duration) {
            this.view.hostView.post(this);
        } else {
            // After the last frame, control passes to animateTo with the view's current scale,
            // then finishAnimation.
            this.view.animateTo(722.0D, 762, 793.0F, 751.0F, true, this.view.getScale());
            this.view.finishAnimation(true, true);
        }

    }
}
