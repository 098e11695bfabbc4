/*
 * Pauses the trim layout's video view and seeks it to rangeEnd, swallowing any exception thrown by
 * either call.
 */
package org.syvitro.video.storybeat.editor;

class PlayerResetRunnable implements Runnable
{
    final VideoTrimLayout.PlaybackProgressTask holder;
    PlayerResetRunnable(VideoTrimLayout.PlaybackProgressTask holder)
    {
        this.holder = holder;
    }
    @Override
    public void run()
    {
        try
        {
            holder.layout.videoView.pause();
            holder.layout.videoView.seekTo(holder.layout.rangeEnd);
        }
        catch (Exception ignored)
        {
        }
    }
}
