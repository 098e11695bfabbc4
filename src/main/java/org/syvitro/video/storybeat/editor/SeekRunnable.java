/*
 * Posted 50 ms after a seek, it tells the trim layout that issued the seek to update its cursor.
 */
package org.syvitro.video.storybeat.editor;

class SeekRunnable implements Runnable
{
	final SeekToRunnable task;
	
	SeekRunnable(SeekToRunnable task)
	{
		this.task = task;
	}
	
	@Override
	public void run()
	{
		task.owner.updateCursor(1086, true);
		VideoTrimLayout.stepCounter = (char)(VideoTrimLayout.stepCounter + '\001');
	}
}
