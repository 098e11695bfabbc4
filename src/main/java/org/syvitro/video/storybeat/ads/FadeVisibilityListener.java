/*
 * Animation listener that acts only when the fade ends: the visible flag fixed at construction
 * picks VISIBLE or GONE for the owner's panelView. Both outcomes clear the static
 * ThumbnailConfig.activeAnimation, so that shared field is null after any fade, whichever way it
 * went.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;
import android.view.animation.Animation;

// Shows or hides the owner's panel view once the fade animation ends
class FadeVisibilityListener implements Animation.AnimationListener {
    final ThumbnailConfig owner;
    final boolean visible;

    FadeVisibilityListener(ThumbnailConfig owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        if (this.visible) {
            this.owner.panelView.setVisibility(View.VISIBLE);
            ThumbnailConfig.activeAnimation = null;
        } else {
            this.owner.panelView.setVisibility(View.GONE);
            ThumbnailConfig.activeAnimation = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }
}
