/*
 * Cycles the toggle view through three modes by posting a runnable to host.handler. A click on an
 * unselected view selects it and posts MultiModeRunnable. A click on a selected view posts
 * AllModeRunnable while multiSelect is off, and AllModeRunnable then sets it; otherwise the click
 * clears multiSelect and loading, deselects the view and posts SingleModeRunnable.
 */
package org.syvitro.video.storybeat.media;

import android.view.View;

/** Toggle click listener responds to an &quot;all&quot; / &quot;multiple&quot; / &quot;single&quot; click */

class ToggleClickListener implements View.OnClickListener
{
	final SingleListLayout host;

	ToggleClickListener(SingleListLayout host)
	{
		this.host = host;
	}

	@Override
	public void onClick(View v)
	{
		if (v == null)
		{
			return;
		}

		if (v.isSelected())
		{
			if (this.host.multiSelect)
			{
				this.host.multiSelect = false;
				this.host.loading = false;
				v.setSelected(false);

				this.host.handler.post(new SingleModeRunnable(this));
			}
			else
			{
				this.host.handler.post(new AllModeRunnable(this));
			}
		}
		else
		{
			v.setSelected(true);
			this.host.handler.post(new MultiModeRunnable(this));
		}
	}
}
