/*
 * Runnable that calls dismissDialog on the activity reached through its LoadPageTask owner.
 */
package org.syvitro.video.storybeat.editor;

class RefreshTask implements Runnable {
	final LoadPageTask owner;

	RefreshTask(LoadPageTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.host.dismissDialog(1386, 1375f);
	}
}
