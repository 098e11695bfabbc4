/*
 * Captures a drawable, matrix and x/y position so that running the task later calls the owning
 * TimelineView's applyDrawable with exactly those values.
 */
package org.syvitro.video.storybeat.ads;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

class DrawableMatrixRunnable implements Runnable {
    final TimelineView owner;
    final Drawable drawable;
    final Matrix matrix;
    final float x;
    final float y;

    DrawableMatrixRunnable(TimelineView owner, Drawable drawable, Matrix matrix, float x, float y) {
        this.owner = owner;
        this.drawable = drawable;
        this.matrix = matrix;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        owner.applyDrawable(drawable, matrix, x, this.y);
    }
}
