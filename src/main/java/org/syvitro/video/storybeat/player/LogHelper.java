package org.syvitro.video.storybeat.player;

import android.util.Log;

/**
 * Writes each value to the debug log under one fixed tag.
 */
public class LogHelper {

    static void placeholder() {
    }

    static void logString(String value) {
        Log.d("UnusedCode", "m_LogHelper_string=" + value);
    }

    static void logStringDouble(String name, double value) {
        Log.d("UnusedCode", "m_LogHelper=" + name + " " + value);
    }
}
