/*
 * Posted by ToggleClickListener after it marks an unselected toggle view as selected. It sets
 * multiSelect off and loading on, calls the adapter's setSingleSelect with true, and labels the
 * button "Multi".
 */
package org.syvitro.video.storybeat.media;

/** Switches the list to multiple selection */

class MultiModeRunnable implements Runnable
{
	final ToggleClickListener m_listener;

	MultiModeRunnable(ToggleClickListener m_lis)
	{
		m_listener = m_lis;
	}

	@Override
	public void run() 
	{
		m_listener.host.multiSelect = false;
		m_listener.host.loading = true;

		if (m_listener.host.adapter != null) 
		{
			m_listener.host.adapter
				.setSingleSelect("m_lectMode01", 1183, true);
		}

		if (m_listener.host.singleButton != null) 
		{
			m_listener.host.singleButton.setText("Multi");
		}
	}

	
}
