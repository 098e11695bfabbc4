/*
 * Slides the editor's toolbar frame on each animation frame: the animated value becomes its top
 * margin, then a layout pass is requested.
 */
package org.syvitro.video.storybeat.editor;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	final EditorActivity owner;

	AnimationUpdateListener(EditorActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator)
	{
		int i = ((Integer)animator.getAnimatedValue()).intValue();
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)owner.toolbarFrame.getLayoutParams();
		localLayoutParams.topMargin = i;
		// Both margins always sum to topOffset; for example, a value of 40 with topOffset 100
		// gives margins of 40 and 60.
		localLayoutParams.bottomMargin = (owner.topOffset - i);
		owner.toolbarFrame.requestLayout();
	}
}
