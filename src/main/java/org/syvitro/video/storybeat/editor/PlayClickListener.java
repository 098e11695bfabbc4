package org.syvitro.video.storybeat.editor;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
	final SlideshowEditActivity owner;

	PlayClickListener(SlideshowEditActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View view) {
		// Toggles playback, then bumps the shared static step counters. stepCount is cast back to
		// char, so it wraps to zero past 65535.
		owner.togglePlayback(1166.0, 1153f);
		SlideshowEditActivity.stepCount = (char)(SlideshowEditActivity.stepCount + 1);
		SlideshowEditActivity.stepSum += 1f;
		SlideshowEditActivity.stepCount = (char)(SlideshowEditActivity.stepCount + 1);
		SlideshowEditActivity.stepLetter = (char)(SlideshowEditActivity.stepLetter + 1);
		SlideshowEditActivity.stepCount = (char)(SlideshowEditActivity.stepCount + 1);
		SlideshowEditActivity.stepSum += 1f;
		SlideshowEditActivity.stepCount = (char)(SlideshowEditActivity.stepCount + 1);
	}
}
