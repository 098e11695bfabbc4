/*
 * Starts the owner's next clip (clipIndex + 1) only when the player is both active and running.
 */
package org.syvitro.video.storybeat.player;

class ToggleRunnable implements Runnable {

	final VideoPlayer owner;

	ToggleRunnable(VideoPlayer owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.active && owner.running) {
			owner.playClip(1086,'u', owner.clipIndex + 1, -1);
		}
	}

}
