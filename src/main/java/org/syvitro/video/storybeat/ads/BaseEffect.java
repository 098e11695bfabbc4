package org.syvitro.video.storybeat.ads;

import android.util.Log;

/**
 * Debug-log helpers: each argument is written as its own line under one tag. logMarker does nothing.
 */
public class BaseEffect {
    static void logMarker() {
    }

    static void logDouble(double value) {
        Log.d("UnusedCode", "m_logDouble0=" + value);
    }

    static void logCharFloat(char ch, float amount) {
        Log.d("UnusedCode", "m_logChar0=" + ch);
        Log.d("UnusedCode", "m_logFloat1=" + amount);
    }
}
