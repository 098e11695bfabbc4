/*
 * Sets the toolbar frame's final margins when a toolbar animation ends. Expanded gives top margin
 * 0 and bottom margin topOffset; collapsed moves the frame up by slideDistance.
 */
package org.syvitro.video.storybeat.editor;

import android.animation.Animator;
import android.widget.RelativeLayout;

class TransitionAnimatorListener implements android.animation.Animator.AnimatorListener
{
	final EditorActivity owner;
	
	TransitionAnimatorListener(EditorActivity owner)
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
		if (owner.toolbarExpanded)
		{
			RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams)this.owner.toolbarFrame.getLayoutParams();
			localLayoutParams2.topMargin = 0;
			localLayoutParams2.bottomMargin = this.owner.topOffset;

		}
		else
		{
			RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams)this.owner.toolbarFrame.getLayoutParams();
			// For example, slideDistance 120 and topOffset 100 give a top margin of -120 and a
			// bottom margin of 220, so the margins still sum to topOffset.
			localLayoutParams1.topMargin = (-this.owner.slideDistance);
			localLayoutParams1.bottomMargin = (this.owner.topOffset + this.owner.slideDistance);
		}
		this.owner.toolbarFrame.requestLayout();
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
