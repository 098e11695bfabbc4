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
		owner.owner.activity.refreshUi(1386, 1375f);
		boolean sameTrack = false;
		if (trackId != null && trackId.equals(owner.owner.activity.selectedTrack)) {
			sameTrack = true;
		}
		owner.owner.activity.selectTrack(1795f, trackId, 0, -1);
		// Skipped on the first run. The flag set below makes every later run schedule playback 50
		// ms later.
		if (owner.owner.activity.trackInitialized) {
			owner.owner.activity.uiHandler.postDelayed(new DelayedPlayback(this, sameTrack), 50);
		}
		owner.owner.activity.trackInitialized = true;
	}
}
