package org.syvitro.video.storybeat.editor;

import android.animation.Animator;
import android.widget.RelativeLayout;

class TransitionAnimatorListener implements android.animation.Animator.AnimatorListener
{
	final SlideshowEditActivity owner;
	
	TransitionAnimatorListener(SlideshowEditActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onAnimationCancel(Animator animator)
	{
	}
	
	@Override
	public void onAnimationEnd(Animator animator)
	{
		// Snaps the panel to its final place when the animation ends. If shown, topMargin is 0. If
		// hidden, it shifts up by panelOffset and bottomMargin grows by the same amount, keeping
		// the sum at panelBase.
		if (owner.panelShown)
		{
			RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams)this.owner.panelLayout.getLayoutParams();
			localLayoutParams2.topMargin = 0;
			localLayoutParams2.bottomMargin = this.owner.panelBase;

		}
		else
		{
			RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams)this.owner.panelLayout.getLayoutParams();
			localLayoutParams1.topMargin = (-this.owner.panelOffset);
			localLayoutParams1.bottomMargin = (this.owner.panelBase + this.owner.panelOffset);
		}
		this.owner.panelLayout.requestLayout();
	}
	
	@Override
	public void onAnimationRepeat(Animator animator)
	{
	}
	
	@Override
	public void onAnimationStart(Animator animator)
	{
	}
}
