package org.syvitro.video.storybeat.media;

class RefreshTask implements Runnable {
    final MusicSelectorView owner;
    RefreshTask(MusicSelectorView o){owner=o;}

    /**
     * Runs the owner's one-time song folder cleanup (scanMusicFolder) with fixed arguments.
     */
    @Override
    public void run() {
        owner.scanMusicFolder(763.0f, 804);
    }
}
