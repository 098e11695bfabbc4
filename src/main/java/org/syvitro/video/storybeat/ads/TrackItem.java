/*
 * Holds either a width, height and TrackInfo or an index and label. Fields that the chosen
 * constructor does not set keep their defaults of 0 or null.
 */
package org.syvitro.video.storybeat.ads;

public class TrackItem extends DebugLogger {
    static {
        // These three DebugLogger calls run once, when the class is first initialized.
        DebugLogger.logDebugValues('j', 998.0D, 960, 930);
        DebugLogger.doNothing();
        DebugLogger.logDebugFloat(3103.0F);
    }

    public int width;
    public TrackInfo track;
    public String label;
    public int height;
    public int index;

    public TrackItem(int width, int height, TrackInfo track) {
        this.width = width;
        this.height = height;
        this.track = track;
    }

    public TrackItem(int index, String label) {
        this.index = index;
        this.label = label;
    }
}
