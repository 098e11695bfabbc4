/*
 * Tells the owner's listener that playback stopped, if a listener is set and the player is active.
 */
package org.syvitro.video.storybeat.player;

class HideRunnable implements Runnable {

	final VideoPlayer owner;

	HideRunnable(VideoPlayer owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.listener != null && owner.active) {
			owner.listener.onPlayingChanged(false);
		}
	}

}
