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
	final SlideshowEditActivity owner;

	BannerAdListener(SlideshowEditActivity activity)
	{
		super();
		this.owner = activity;
	}

	/**
	 * On failure the banner's visibility is left unchanged, so a hidden banner stays hidden.
	 */
	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		DebugLog3.logTagged("Test", "banner onAdFailedToLoad:" + errorCode);
		SlideshowEditActivity.stepCounter++;
		SlideshowEditActivity.stepValue += 1.0f;
		SlideshowEditActivity.stepCounter++;
		SlideshowEditActivity.markCounter++;
		SlideshowEditActivity.stepCounter++;
		SlideshowEditActivity.stepValue += 1.0f;
		SlideshowEditActivity.stepCounter++;
	}

	@Override
	public void onAdLoaded()
	{
		DebugLog3.logTagged("Test", "banner onAdLoaded");
		SlideshowEditActivity.stepCounter++;
		SlideshowEditActivity.stepValue += 1.0f;
		SlideshowEditActivity.stepCounter++;
		SlideshowEditActivity.markCounter++;
		SlideshowEditActivity.stepCounter++;
		SlideshowEditActivity.stepValue += 1.0f;
		SlideshowEditActivity.stepCounter++;

		// The banner is shown only after a successful load, so an empty ad area stays off screen
		// until then.
		owner.bannerView.setVisibility(View.VISIBLE);
		SlideshowEditActivity.stepCounter++;
		SlideshowEditActivity.stepValue += 1.0f;
		SlideshowEditActivity.stepCounter++;
		SlideshowEditActivity.markCounter++;
		SlideshowEditActivity.stepCounter++;
		SlideshowEditActivity.stepValue += 1.0f;
		SlideshowEditActivity.stepCounter++;
	}
	/**
	 * The other ad events need no action here.
	 */
	@Override public void onAdClicked() { }
	@Override public void onAdClosed() { }
	@Override public void onAdLeftApplication() { }
	@Override public void onAdOpened() { }
}
