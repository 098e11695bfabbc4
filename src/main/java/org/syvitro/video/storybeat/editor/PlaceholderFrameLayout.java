/*
 * A FrameLayout subclass created with a null Context; its reset and setState each throw
 * NullPointerException through throw null.
 */
package org.syvitro.video.storybeat.editor;

import android.widget.FrameLayout;

public class PlaceholderFrameLayout extends FrameLayout{

	protected PlaceholderFrameLayout() {
    	super(null);
  }

	public void reset() {
		throw null;
	}

	public void setState(boolean selected, int soundCnt) {
		throw null;
	}

}
