/*
 * Reacts to banner ad events for MediaSelectActivity. A failed load is logged with its error code,
 * a successful load makes the activity's bannerContainer visible, and the remaining callbacks do
 * nothing.
 */
package org.syvitro.video.storybeat.media;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import org.syvitro.video.storybeat.ads.DebugLog3;

/** Listens for ad banner listener events */

class BannerAdListener extends AdListener 
{
	final MediaSelectActivity m_activity;

	BannerAdListener(MediaSelectActivity m_owner)
	{
		m_activity = m_owner;
	}

	@Override
	public void onAdFailedToLoad(int m_err) 
	{
		DebugLog3.logTagged("Test", "banner onAdFailedToLoad:" + m_err);
	}
	@Override
	public void onAdLeftApplication() {}
	@Override
	public void onAdClicked() {}
	@Override
	public void onAdClosed() {}
	@Override
	public void onAdOpened() {}

	@Override
	public void onAdLoaded() 
	{
		DebugLog3.logTagged("Test", "banner onAdLoaded");		    
		// This runs on every successful load, so repeated loads set the same visibility again.
		m_activity.bannerContainer.setVisibility(View.VISIBLE);

	}
}
