package org.syvitro.video.storybeat.editor;

class DelayedPlayback implements Runnable {
	final TrackSwitchTask owner;
	final boolean isCurrent;

	DelayedPlayback(TrackSwitchTask task, boolean isCurrent) {
		this.owner = task;
		this.isCurrent = isCurrent;
	}

	@Override
	public void run() {
		// Acts only once the player reports a positive duration. The stored position is refreshed
		// only while it is below the threshold.
		if (owner.owner.owner.activity.player.getDuration(true) > 0) {
			SlideshowEditActivity activity = owner.owner.owner.activity;
			if (activity.playbackPosition < activity.positionThreshold) {
				activity.playbackPosition = activity.player.getCurrentPosition(true, 1070.0);
			}
			owner.owner.owner.activity.playSelectedTrack(1063f, "m_initMusi0", isCurrent);
		}
	}
}
