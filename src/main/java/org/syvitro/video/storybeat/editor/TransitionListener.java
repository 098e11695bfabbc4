package org.syvitro.video.storybeat.editor;

import java.io.File;

import org.syvitro.video.storybeat.media.MusicAdapter;
import org.syvitro.video.storybeat.ads.TrackInfo;
import org.syvitro.video.storybeat.player.AsyncExecutors;
import org.syvitro.video.storybeat.player.MusicDownloader;

/**
 * Handles music list events for the host activity: a click on position 0 restores saved playback
 * state, other clicks load a track.
 */
class TransitionListener implements MusicAdapter.ItemListener {
    final EditorActivity host;
    TransitionListener(EditorActivity parentActivity) {
        host = parentActivity;
    }

    @Override
    public void onItemSelected(int position, TrackInfo ad) {
        // The panel selects its default track when it first opens: while no music is set, a
        // selection chooses that track as a click does.
        if (host.musicPath == null) {
            onItemClicked(position, ad);
        } else if (host.player.getTrackCount(true) > 0) {
            // Does nothing while the player has no tracks.
            // A cut with no end yet (end below start) ends at the track's length.
            if (host.cutEndMs < host.cutStartMs) {
                host.cutEndMs = host.player.getPosition(true, 1070.0);
            }
            host.showTrimPanel(1063.0f, "m_initMusi0",true);
        }
    }

    @Override
    public void onItemClicked(int position, TrackInfo selected) {
        // Position 0 is checked before the null test, so it works even when selected is null.
        if (position == 0) {
            host.fallbackMusicPath = host.musicPath;
            host.musicStartMs = host.cutStartMs;
            host.musicEndMs = host.cutEndMs;
            host.openBlurPreview(895.0f, true, 991.0f);
        } else if (selected != null) {

            host.musicSource = position;
            // Loading is shown before the background job starts; LoadPageTask posts the refresh
            // when it ends.
            host.showProcessDialog(1123.0f, 1206);
            String playUrl = selected.getCoverUrl(854.0, true);
            selected.getTitle(842.0, true);
            // The cache file is named from the same cover URL that LoadPageTask receives as
            // cacheKey.
            String fileHash = MusicDownloader.hashFileName(true,
                    selected.getCoverUrl(854.0, true));

            File file = new File(MusicDownloader.getMusicDirectory(1008, true, host), fileHash);
            AsyncExecutors.getExecutor().execute(new LoadPageTask(this, file, selected, playUrl));
        }
    }
}
