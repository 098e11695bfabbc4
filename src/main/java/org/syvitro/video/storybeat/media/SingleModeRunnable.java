/*
 * Posted by ToggleClickListener once it has cleared multiSelect and loading and deselected the
 * toggle view. It passes false to the adapter's setSingleSelect, clears the extra selection,
 * refreshes the list and labels the button "Single".
 */
package org.syvitro.video.storybeat.media;

/** Switches the list back to single selection */

class SingleModeRunnable implements Runnable
{
	final ToggleClickListener m_listener;

	SingleModeRunnable(ToggleClickListener m_lis)
	{
		m_listener = m_lis;
	}

	@Override
	public void run() 
	{
		if (m_listener.host.adapter != null) 
		{
			m_listener.host.adapter
				.setSingleSelect("m_lectMode01", 
					       1183, false);
			// Clearing the extra selection before notifyDataSetChanged means the refresh draws the
			// list without it.
			m_listener.host.adapter.clearExtraSelection(true, "m_select0");
			m_listener.host.adapter.notifyDataSetChanged();
		}

		if (m_listener.host.singleButton != null) 
		{
			m_listener.host.singleButton.setText("Single");
		}
	}

	
}
