/*
 * Linear interpolator that returns its input unchanged, so an animation using it runs at constant
 * speed.
 */
package org.syvitro.video.storybeat.media;

import android.view.animation.Interpolator;

class IdentityInterpolator implements Interpolator {
    final MusicAdapter.MusicViewHolder holder;

    IdentityInterpolator(MusicAdapter.MusicViewHolder holder) {
        this.holder = holder;
    }

    /**
     * For example, 0.25 in gives 0.25 out.
     */
    @Override
    public float getInterpolation(float input) {
        return input;
    }
}
