/*
 * Prepares a chosen music track off the UI thread. When needed it copies the asset named by
 * cacheKey into the cache file, then picks the URL to play and hands it to a TrackSwitchTask on
 * the UI thread. A RefreshTask is posted to the UI thread afterwards whether or not preparation
 * failed.
 */
package org.syvitro.video.storybeat.editor;

import java.io.File;

import org.syvitro.video.storybeat.ads.TrackInfo;

class LoadPageTask implements Runnable {
    final TransitionListener owner;
    final File cacheFile;
    final TrackInfo source;
    final String cacheKey;
    LoadPageTask(TransitionListener parentListener, final File cacheFile, final TrackInfo source, final String cacheKey) {

        owner = parentListener;
        this.cacheFile = cacheFile;
        this.source = source;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        // Run music preparation in background
        try {
            // Only NORMAL tracks are copied, and only when the cache file is absent; an existing
            // file is reused as is.
            if (!cacheFile.exists()) {
                if (source.getKind() == TrackInfo.TrackKind.NORMAL) {
                    owner.host.copyAssetToFile(2395.0f, owner.host.getApplicationContext(), cacheKey, cacheFile);
                }
            }
            // NET and LOCAL_SD tracks play from the source's own URL; every other kind plays from
            // the cache file path.
            String playUrl = (source.getKind() == TrackInfo.TrackKind.NET || source.getKind() == TrackInfo.TrackKind.LOCAL_SD)
                    ? source.getCoverUrl(854.0, true): cacheFile.getAbsolutePath();

            final String finalUrl = playUrl;
            owner.host.runOnUiThread(new TrackSwitchTask(this, finalUrl));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posted from finally so it still runs after an exception, in which case
            // TrackSwitchTask was never posted.
            owner.host.runOnUiThread(new RefreshTask(this));
        }
    }
}
