/*
 * Relays events from the music cut panel to the editor activity. Dragging stops playback. A label
 * change opens the music edit screen for that file with request code 4368. Range changes push the
 * new start and end into the player's track. onRangeChanged also stores the range, and like
 * onReset it slides the trim panel out, refreshes the player and posts a player step 410 ms later.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Intent;

import com.ringdroid.MusicEditActivity;

class TransitionActionListener implements MusicCutPanel.MusicCutListener
{
	final EditorActivity owner;

	TransitionActionListener(EditorActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onDragStateChanged(boolean dragging)
	{
		if (dragging)
		{
			this.owner.stopPlayback(468, "m_id3", 'e', true, true);
		}
	}

	@Override
	public void onLabelChanged(String fileName)
	{
		Intent intent = new Intent(owner,
				MusicEditActivity.class);
		intent.putExtra("FileName", fileName);
		owner.startActivityForResult(intent, 4368);
	}

	@Override
	public void onRangeChanged(int row, int col)
	{
		this.owner.cutStartMs = row;
		this.owner.cutEndMs = col;
		this.owner.player.updateTrackRange('h', 686.0, 649.0F,
				this.owner.musicPath, this.owner.cutStartMs,
				this.owner.cutEndMs, false);
		this.owner.slideOutView("m_tomView1", 955.0F, this.owner.trimPanel);
		this.owner.player.refresh();
		this.owner.uiHandler.postDelayed(new PlayerStepRunnable(this.owner), 410L);
	}

	@Override
	public void onRangeUpdated(boolean flag, int start, int end)
	{
		// Unlike onRangeChanged, this range is not stored in cutStartMs or cutEndMs, so only the
		// player receives it.
		this.owner.isSaved = false;
		this.owner.player.updateTrackRange('h', 686.0, 649.0F,
				this.owner.musicPath, start, end, false);
		this.owner.player.replay(936, 985.0F);
	}

	@Override
	public void onReset()
	{
		this.owner.slideOutView("m_tomView1", 955.0F, this.owner.trimPanel);
		this.owner.player.refresh();
		this.owner.uiHandler.postDelayed(new PlayerStepRunnable(this.owner), 410L);
	}
}
