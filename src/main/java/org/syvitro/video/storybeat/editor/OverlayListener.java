/*
 * Passes each DoubleSeekBar range change on to the owning VideoTrimLayout's updateRange and, for
 * user-driven changes, hides that layout's start and end time labels.
 */
package org.syvitro.video.storybeat.editor;

import android.view.View;

import org.syvitro.video.storybeat.DoubleSeekBar;

/**
 * Forwards range changes to VideoTrimLayout's update method.
 */

class OverlayListener implements DoubleSeekBar.OnRangeChangeListener
{
	final VideoTrimLayout owner;

	OverlayListener(VideoTrimLayout reference)
	{
		this.owner = reference;
	}

	@Override
	public void onRangeChanged(DoubleSeekBar seekBar, float start, float end, boolean input)
	{
		// Runs on every change; the labels are hidden only when input is true and are not shown
		// again here.
		owner.updateRange(true, 1028.0, start, end, input);

		// hide the time labels
		if (input)
		{
			owner.startTimeText.setVisibility(View.INVISIBLE);
			owner.endTimeText.setVisibility(View.INVISIBLE);
		}
	}
}
