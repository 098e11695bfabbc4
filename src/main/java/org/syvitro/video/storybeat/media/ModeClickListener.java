package org.syvitro.video.storybeat.media;

import android.view.View;

/**
 * Forwards clicks to the layout's listener, if one is set
 */
class ModeClickListener implements View.OnClickListener
{
	final SingleListLayout singleListLayout;

	ModeClickListener(SingleListLayout i_singleListLayout)
	{
		this.singleListLayout = i_singleListLayout;
	}

	@Override
	public void onClick(View v)
	{
		// The listener is read at click time, so it can be set or cleared later. While it is null,
		// clicks do nothing.
		if (this.singleListLayout.listener != null)
		{
			this.singleListLayout.listener.onDismiss();
		}
	}
}
