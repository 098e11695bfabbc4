/*
 * Runnable that closes the host's dialog, applies trackId as music and, only when the UI was
 * already ready, posts a DelayedPlayback 50 ms later.
 */
package org.syvitro.video.storybeat.editor;

class TrackSwitchTask implements Runnable {
	final LoadPageTask owner;
	final String trackId;

	TrackSwitchTask(LoadPageTask task, String trackId) {
		this.owner = task;
		this.trackId = trackId;
	}

	@Override
	public void run() {
		owner.owner.host.dismissDialog(1386, 1375f);
		boolean sameTrack = false;
		// Compared before applyMusic is called; a null trackId always gives false.
		if (trackId != null && trackId.equals(owner.owner.host.musicPath)) {
			sameTrack = true;
		}
		owner.owner.host.applyMusic(1795f, trackId, 0, -1);
		// uiReady is set after this check, so the first run schedules no playback and later runs
		// do.
		if (owner.owner.host.uiReady) {
			owner.owner.host.uiHandler.postDelayed(new DelayedPlayback(this, sameTrack), 50);
		}
		owner.owner.host.uiReady = true;
	}
}
