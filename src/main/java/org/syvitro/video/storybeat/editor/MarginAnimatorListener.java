package org.syvitro.video.storybeat.editor;

import android.animation.Animator;
import android.widget.RelativeLayout;

class MarginAnimatorListener implements Animator.AnimatorListener {
    final EditorActivity owner;

    MarginAnimatorListener(EditorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (owner.toolbarExpanded) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.toolbarFrame.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = owner.topOffset;
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.toolbarFrame.getLayoutParams();
            // For example, slideDistance 120 and topOffset 40 give topMargin -120 and bottomMargin
            // 160. The two margins still add up to topOffset, as when expanded.
            layoutParams.topMargin = -owner.slideDistance;
            layoutParams.bottomMargin = owner.topOffset + owner.slideDistance;
        }
        // The params were changed in place, so requestLayout is needed for them to take effect.
        owner.toolbarFrame.requestLayout();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
