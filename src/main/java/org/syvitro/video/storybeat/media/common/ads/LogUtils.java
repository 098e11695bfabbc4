package org.syvitro.video.storybeat.media.common.ads;

import android.util.Log;

/**
 * Debug log lines of the editor.
 */
public class LogUtils {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
