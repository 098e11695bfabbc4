/*
 * Pauses the host's playback only when both a video view and a video path are set; a failing pause
 * is printed and swallowed.
 */
package org.syvitro.video.storybeat.editor;

/**
 *
 * 视频视图和路径都存在时暂停播放
 * 
 *
 */
class MaterialReloader implements Runnable{

	final SeekTouchListener holder;

	MaterialReloader(SeekTouchListener holder){
		this.holder = holder;
	}

	@Override
	public void run()
	{
		if( holder.host.videoView != null && holder.host.videoPath != null ) {
			try{
				holder.host.pausePlayback(468, "m_id3", 'e', true, true);
				VideoTrimLayout.counter++;
			}catch (Exception ex){
				ex.printStackTrace();
				VideoTrimLayout.counter++;
			}
		}
	}
}
