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
		// Acts only once the player reports a positive duration. A cut with no end yet ends at the
		// track's length.
		if (owner.owner.owner.host.player.getDuration(true) > 0) {
			EditorActivity activity = owner.owner.owner.host;
			if (activity.cutEndMs < activity.cutStartMs) {
				activity.cutEndMs = activity.player.getCurrentPosition(true, 1070.0);
			}
			owner.owner.owner.host.showTrimPanel(1063f, "m_initMusi0", isCurrent);
		}
	}
}
