package org.syvitro.video.storybeat.player;

import android.util.Log;

/**
 * Writes its arguments to the debug log under the "UnusedCode" tag.
 */
public class UnusedCodeLogger {
    static void logFlags(char charValue, boolean flag, int first, int second) {
        Log.d("UnusedCode", "charValue=" + charValue);
        Log.d("UnusedCode", "flag=" + flag);
        Log.d("UnusedCode", "first=" + first);
        Log.d("UnusedCode", "second=" + second);
    }

    static void logInit() {
    }

    static void logMessage(String message) {
        Log.d("UnusedCode", "message=" + message);
    }
}
