package org.syvitro.video.storybeat.media;

class RefreshTask implements Runnable {
    final MusicSelectorView owner;
    RefreshTask(MusicSelectorView o){owner=o;}

    /**
     * Calls the owner's access$8700 hook with fixed arguments when run.
     */
    @Override
    public void run() {
        MusicSelectorView.access$8700(owner, 763.0f, 804);
    }
}
