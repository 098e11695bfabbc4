/*
 * Hands the trim layout's clip to its listener. When a listener and video info are both present,
 * it writes the selected range into the clip, if there is one, and reports the clip. The layout is
 * then reset in every case.
 */
package org.syvitro.video.storybeat.editor;

import android.view.View;

class ClickListener2 implements View.OnClickListener
{
	final VideoTrimLayout owner;
	
	ClickListener2(VideoTrimLayout owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view)
	{
		if ((this.owner.listener != null)
				&& (owner.videoInfo != null))
		{
			if (owner.videoClip != null) {
				// Untrimmed clip keeps its full length; otherwise the selected range is applied
				if ((owner.rangeStart == 0) && (owner.rangeEnd == owner.videoInfo.getDuration(1189.0F))) {
					owner.videoClip.setTrim(true, false, 0L, owner.scale);
					VideoTrimLayout.stepCounter = (char)(VideoTrimLayout.stepCounter + '\001');
				}
				else {
					owner.videoClip.setTrim(true, true, owner.rangeStart, owner.rangeEnd);
					VideoTrimLayout.stepCounter = (char)(VideoTrimLayout.stepCounter + '\001');
				}
			}
			// onClipSelected is called even when videoClip is null, so the listener has to accept
			// null.
			owner.listener.onClipSelected( owner.videoClip);
			VideoTrimLayout.stepCounter = (char)(VideoTrimLayout.stepCounter + '\001');
		}
		owner.reset(true, 888);
		VideoTrimLayout.stepCounter = (char)(VideoTrimLayout.stepCounter + '\001');
	}
}
