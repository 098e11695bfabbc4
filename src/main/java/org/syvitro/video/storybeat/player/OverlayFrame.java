/*
 * A FrameLayout subclass whose protected constructor passes a null Context to the superclass.
 */
package org.syvitro.video.storybeat.player;

import android.widget.FrameLayout;

public class OverlayFrame extends FrameLayout {
    public boolean loadContent(String s, boolean z) {
        // no implementation in this class
        throw null;
    }

    protected OverlayFrame() {
        super(null);
    }
}
