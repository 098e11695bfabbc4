/*
 * Posted to the host layout's handler by ToggleClickListener when the toggle view is already
 * selected and multiSelect is off. It turns multiSelect and loading on, updates and refreshes the
 * adapter, and labels the button "All".
 */
package org.syvitro.video.storybeat.media;

/** Switches the list to select-all mode */

class AllModeRunnable implements Runnable
{
	final ToggleClickListener m_listener;

	AllModeRunnable(ToggleClickListener m_lis)
	{
		m_listener = m_lis;
	}

	@Override
	public void run() 
	{
		m_listener.host.multiSelect = true;
		m_listener.host.loading = true;

		if (m_listener.host.adapter != null) 
		{
			m_listener.host.adapter
				.setSingleSelect("m_lectMode01", 1183, true);
			m_listener.host.adapter.addPlaylistItems(535, true, 576);
			m_listener.host.adapter.notifyDataSetChanged();
		}

		if (m_listener.host.singleButton != null) 
		{
			m_listener.host.singleButton.setText("All");
		}
	}

	
}
