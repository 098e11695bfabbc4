package org.syvitro.video.storybeat.player;

// Advances the video player to the next clip
class NextVideoRunnable implements Runnable {
    final VideoPlayer owner;

    NextVideoRunnable(VideoPlayer owner) {
        this.owner = owner;
    }

    /**
     * Each run asks the owner to switch to its next clip.
     */
    @Override
    public void run() {
        this.owner.playNextClip(1339.0f, "m_switchNextVi0");
    }
}
