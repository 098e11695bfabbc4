/*
 * Pans a TimelineView towards a target offset over duration milliseconds. Each run eases x and y
 * from 0 towards targetX and targetY through the view's easing and moves the view by only the
 * change since the previous frame. It then reposts itself to the host view until time is up, and
 * on the final frame translates by the rect computed from clipBounds when that rect is off origin.
 * Every run also advances the static TimelineView fields stepCount, toggled and offsetStep.
 */
package org.syvitro.video.storybeat.ads;

import android.graphics.RectF;

class ViewAnimator implements Runnable {
    final long startTime;
    /**
     * duration is compared with a currentTimeMillis difference, so it is in milliseconds.
     */
    final double duration;
    final double targetX;
    final double targetY;
    /**
     * lastX and lastY hold the eased offset already applied. They start at 0 and carry over
     * between frames because the same instance is reposted.
     */
    double lastY;
    final TimelineView view;
    double lastX;
    ViewAnimator(TimelineView view, double duration, long startTime, double targetX, double targetY) {
        this.view = view;
        this.duration = duration;
        this.startTime = startTime;
        this.targetX = targetX;
        this.targetY = targetY;
        this.lastX = 0.0D;
        this.lastY = 0.0D;
    }

    // Eases the view towards the target offset and reposts itself until the duration has passed.
    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // stepCount is a char, so its increments wrap from 65535 to 0. toggled is flipped an even
        // number of times on every path through run, so it ends each run with the value it started
        // with.
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.toggled = !TimelineView.toggled;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.offsetStep += 1.0F;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.toggled = !TimelineView.toggled;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        // Clamping makes the last frame evaluate the easing at exactly duration, e.g. a 300 ms
        // duration with 340 ms gone gives 300, which also stops the reposting below.
        double elapsed = Math.min(this.duration, (double)(now - startTime));
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.toggled = !TimelineView.toggled;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.offsetStep += 1.0F;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.toggled = !TimelineView.toggled;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        double x = this.view.easing.computeOffset(613.0F, 666, elapsed, 0.0D, targetX, this.duration);
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.toggled = !TimelineView.toggled;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.offsetStep += 1.0F;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.toggled = !TimelineView.toggled;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        double y = this.view.easing.computeOffset(613.0F, 666, elapsed, 0.0D, this.targetY, this.duration);
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.toggled = !TimelineView.toggled;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.offsetStep += 1.0F;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.toggled = !TimelineView.toggled;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        // Moving by the delta keeps the total movement equal to the latest eased value: if x is 40
        // on one frame and 70 on the next, the view moves 40 and then 30.
        this.view.moveBy(488.0D, 571.0F, x - this.lastX, y - this.lastY);
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.toggled = !TimelineView.toggled;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.offsetStep += 1.0F;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.toggled = !TimelineView.toggled;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        this.lastX = x;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.toggled = !TimelineView.toggled;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.offsetStep += 1.0F;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.toggled = !TimelineView.toggled;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        this.lastY = y;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.toggled = !TimelineView.toggled;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.offsetStep += 1.0F;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        TimelineView.toggled = !TimelineView.toggled;
        TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        // Reposting this instance carries lastX and lastY into the next frame; once elapsed
        // reaches duration, no further frame is queued.
        if (elapsed < this.duration) {
            this.view.hostView.post(this);
            TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
            TimelineView.toggled = !TimelineView.toggled;
            TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
            TimelineView.offsetStep += 1.0F;
            TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
            TimelineView.toggled = !TimelineView.toggled;
            TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
        } else {
            // After the last step, the left and top of the rect computed from clipBounds are
            // applied as a translation, but only when either is non-zero, so a view already at the
            // origin is left untouched.
            RectF bounds = this.view.computeRect(true, this.view.clipBounds, true, true);
            TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
            TimelineView.toggled = !TimelineView.toggled;
            TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
            TimelineView.offsetStep += 1.0F;
            TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
            TimelineView.toggled = !TimelineView.toggled;
            TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
            if (bounds.left != 0.0F || bounds.top != 0.0F) {
                this.view.translateBy(bounds.left, bounds.top);
                TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
                TimelineView.toggled = !TimelineView.toggled;
                TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
                TimelineView.offsetStep += 1.0F;
                TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
                TimelineView.toggled = !TimelineView.toggled;
                TimelineView.stepCount = (char)(TimelineView.stepCount + 1);
            }
        }

    }
}
