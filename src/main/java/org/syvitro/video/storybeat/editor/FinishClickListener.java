/*
 * Click listener that closes the MainActivity2 it was built with, whatever view was clicked.
 */
package org.syvitro.video.storybeat.editor;

import android.view.View;

/**
 * Finishes the current activity.
 */
class FinishClickListener implements View.OnClickListener
{
	final MainActivity2 activity;

	FinishClickListener(MainActivity2 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
