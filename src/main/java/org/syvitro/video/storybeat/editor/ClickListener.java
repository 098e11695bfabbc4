/*
 * Calls onConfirm on the trim layout's listener when one is set, then resets the layout, which
 * happens even when no listener is set.
 */
package org.syvitro.video.storybeat.editor;

import android.view.View;

class ClickListener implements View.OnClickListener
{
	final VideoTrimLayout owner;
	
	ClickListener(VideoTrimLayout owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view)
	{

		if (owner.listener != null)
		{
			owner.listener.onConfirm();
			VideoTrimLayout.stepCounter = (char)(VideoTrimLayout.stepCounter + '\001');
		}
		owner.reset( true, 888);
		VideoTrimLayout.stepCounter = (char)(VideoTrimLayout.stepCounter + '\001');
	}
}
