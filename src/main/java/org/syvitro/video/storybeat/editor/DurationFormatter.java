package org.syvitro.video.storybeat.editor;

import java.util.Locale;

/**
 * Formats a length in milliseconds as minutes and seconds, "mm:ss".
 */
public class DurationFormatter {

    public static String format(double unused, boolean flag, int durationMs) {
        int seconds = Math.max(0, durationMs / 1000);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
