/*
 * Tells the owner's listener that playback started, if a listener is set and the player is active.
 */
package org.syvitro.video.storybeat.player;

class ShowRunnable implements Runnable {

	final VideoPlayer owner;

	ShowRunnable(VideoPlayer owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.listener != null && owner.active) {
			owner.listener.onPlayingChanged(true);
		}
	}

}
