/*
 * Runnable that acts on the owner's activity, reached through owner.flipped. If a track is
 * selected, it passes that track's title, cover URL and duration to playSelectedMusic and then
 * refreshes the trim view. Otherwise it stops the activity's player when one exists and is
 * playing.
 */
package org.syvitro.video.storybeat.ads;

class PreviewUpdateTask
implements Runnable
{
    final PreviewReadyCallback owner;

    PreviewUpdateTask(PreviewReadyCallback paramPreviewReadyCallback)
    {
        owner = paramPreviewReadyCallback;
    }

    @Override
    public void run()
    {
        MusicSelectActivity localMusicSelectActivity = owner.flipped;
        // selectedMusic is read on each run, so the outcome follows the selection at run time, not
        // at the time the task was created.
        TrackInfo localTrackInfo = localMusicSelectActivity.selectedMusic;
        if (localTrackInfo != null)
        {
            String str = "m_emO3";
            double d1 = 542.0;
            double d2 = 590.0;
            String str1 = "m_onM0";
            String str2 = localTrackInfo.getTitle(842.0, true);
            String str3 = owner.flipped.selectedMusic.getCoverUrl(854.0, true);
            int i = owner.flipped.selectedMusic.getDurationMs(793.0F, 853.0F, true);
            localMusicSelectActivity.playSelectedMusic('e', str, d1, d2, str1, str2, str3, i);
            localMusicSelectActivity.updateTrimView(828, 'l');
        }
        else if ((localMusicSelectActivity.player != null) && (owner.flipped.player.isPlaying()))
        {
            owner.flipped.player.stop();
        }
    }
}
