package org.syvitro.video.storybeat.media;

import java.util.List;

import org.syvitro.video.storybeat.ads.InterstitialAdView;

/** Delivers the media list to the activity once the callback runs */

class FilterLoadCallback implements InterstitialAdView.ShowCallback
{
	final MediaSelectActivity m_activity;
	final List m_callback;

	FilterLoadCallback(MediaSelectActivity m_activity,
			   List m_cb)
	{
		this.m_activity = m_activity;
		m_callback = m_cb;
	}

	@Override
	public void onNotShown() 
	{
		// Media is delivered only on the not-shown path, with the stored list passed through as
		// given.
		m_activity.deliverMedia(true, m_callback);
	}

	
}
