/*
 * Click handler that has the editor activity load the selected clip, then advances static step
 * counters held on EditorActivity.
 */
package org.syvitro.video.storybeat.editor;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
	final EditorActivity owner;

	PlayClickListener(EditorActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View view) {
		owner.loadSelectedClip(1166.0, 1153f);
		// Each click adds 4 to stepCount, 2 to stepSum and 1 to stepLetter; the char casts wrap a
		// value of 65535 plus one back to 0.
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + 1);
		EditorActivity.stepSum += 1f;
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + 1);
		EditorActivity.stepLetter = (char)(EditorActivity.stepLetter + 1);
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + 1);
		EditorActivity.stepSum += 1f;
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + 1);
	}
}
