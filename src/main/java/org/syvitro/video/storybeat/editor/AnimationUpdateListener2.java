package org.syvitro.video.storybeat.editor;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class AnimationUpdateListener2 implements ValueAnimator.AnimatorUpdateListener
{
	final SlideshowEditActivity owner;
	
	AnimationUpdateListener2(SlideshowEditActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animator)
	{
		// Same rule as AnimationUpdateListener: topMargin follows the value and bottomMargin is
		// panelBase minus it, keeping the sum at panelBase.
		int i = ((Integer)animator.getAnimatedValue()).intValue();
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.owner.panelLayout
				.getLayoutParams();
		localLayoutParams.topMargin = i;
		localLayoutParams.bottomMargin = (this.owner.panelBase - i);
		this.owner.panelLayout.requestLayout();
	}
}
