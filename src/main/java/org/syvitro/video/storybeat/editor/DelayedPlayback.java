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
		if (owner.owner.owner.host.player.getDuration(true) > 0) {
			EditorActivity activity = owner.owner.owner.host;
			if (activity.playbackPosition < activity.positionThreshold) {
				activity.playbackPosition = activity.player.getCurrentPosition(true, 1070.0);
			}
			owner.owner.owner.host.playSelectedTrack(1063f, "m_initMusi0", isCurrent);
		}
	}
}
