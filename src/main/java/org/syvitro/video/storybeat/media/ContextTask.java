/*
 * Runnable that passes its stored context to MusicDownloader.importBundledMusic when run;
 * ThreadLauncher starts it on a new thread.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;

import org.syvitro.video.storybeat.player.MusicDownloader;

final class ContextTask implements Runnable {

    final Context context;

    ContextTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        MusicDownloader.importBundledMusic(661.0f, "m_ocalD1", 764.0d, this.context);
    }
}
