/*
 * Does the same toolbar slide as the other update listener: the animated integer becomes the
 * frame's top margin and topOffset minus it becomes the bottom margin, then a layout pass is
 * requested.
 */
package org.syvitro.video.storybeat.editor;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class AnimationUpdateListener2 implements ValueAnimator.AnimatorUpdateListener
{
	final EditorActivity owner;
	
	AnimationUpdateListener2(EditorActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animator)
	{
		// The cast needs an animator that yields Integer values, as ofInt does; float values would
		// throw ClassCastException.
		int i = ((Integer)animator.getAnimatedValue()).intValue();
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.owner.toolbarFrame
				.getLayoutParams();
		localLayoutParams.topMargin = i;
		localLayoutParams.bottomMargin = (this.owner.topOffset - i);
		this.owner.toolbarFrame.requestLayout();
	}
}
