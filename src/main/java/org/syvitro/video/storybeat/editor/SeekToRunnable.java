/*
 * Seeks the trim layout's video to a fixed position. It pauses playback, records the position,
 * seeks, then schedules a cursor update 50 ms later.
 */
package org.syvitro.video.storybeat.editor;

class SeekToRunnable implements Runnable
{
	final VideoTrimLayout owner;
	final int position;
	
	SeekToRunnable(VideoTrimLayout owner, int position)
	{
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void run()
	{
		try
		{
			owner.pausePlayback(468, "m_id3", 'e', true, true);
			VideoTrimLayout.stepCounter = (char)(VideoTrimLayout.stepCounter + '\001');
			owner.lastSeekPos = position;
			VideoTrimLayout.stepCounter = (char)(VideoTrimLayout.stepCounter + '\001');
			owner.videoView.seekTo( position);
			VideoTrimLayout.stepCounter = (char)(VideoTrimLayout.stepCounter + '\001');
			owner.handler.postDelayed(new SeekRunnable(this), 50L);
			VideoTrimLayout.stepCounter = (char)(VideoTrimLayout.stepCounter + '\001');
		}
		catch (Exception e)
		{
			e.printStackTrace();
			VideoTrimLayout.stepCounter = (char)(VideoTrimLayout.stepCounter + '\001');
		}
	}
}
