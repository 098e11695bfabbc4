/*
 * Responds to banner ad load results for an EditorActivity: a successful load makes the activity's
 * banner container visible, while a failed load only logs its error code. Both paths also bump
 * EditorActivity's shared static step counters, and the click, close, open and leave-application
 * callbacks do nothing.
 */
package org.syvitro.video.storybeat.editor;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import org.syvitro.video.storybeat.ads.DebugLog3;

/**
 * Banner ad loading listener.
 * - Display banner ad when it was successfully loaded
 */

class BannerAdListener extends AdListener
{
	/**
	 * The activity whose bannerContainer is revealed; fixed at construction.
	 */
	final EditorActivity owner;

	BannerAdListener(EditorActivity activity)
	{
		super();
		this.owner = activity;
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		// A failed load leaves the container's visibility as it was.
		DebugLog3.logTagged("Test", "banner onAdFailedToLoad:" + errorCode);
		EditorActivity.stepCount++;
		EditorActivity.stepSum += 1.0f;
		EditorActivity.stepCount++;
		EditorActivity.stepLetter++;
		EditorActivity.stepCount++;
		EditorActivity.stepSum += 1.0f;
		EditorActivity.stepCount++;
	}

	@Override
	public void onAdLoaded()
	{
		DebugLog3.logTagged("Test", "banner onAdLoaded");
		EditorActivity.stepCount++;
		EditorActivity.stepSum += 1.0f;
		EditorActivity.stepCount++;
		EditorActivity.stepLetter++;
		EditorActivity.stepCount++;
		EditorActivity.stepSum += 1.0f;
		EditorActivity.stepCount++;

		// This listener sets the container visible only here, after a load has succeeded.
		owner.bannerContainer.setVisibility(View.VISIBLE);
		EditorActivity.stepCount++;
		EditorActivity.stepSum += 1.0f;
		EditorActivity.stepCount++;
		EditorActivity.stepLetter++;
		EditorActivity.stepCount++;
		EditorActivity.stepSum += 1.0f;
		EditorActivity.stepCount++;
	}
	@Override public void onAdClicked() { }
	@Override public void onAdClosed() { }
	@Override public void onAdLeftApplication() { }
	@Override public void onAdOpened() { }
}
