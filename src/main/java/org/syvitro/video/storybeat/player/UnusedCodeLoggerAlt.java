package org.syvitro.video.storybeat.player;

import android.util.Log;

/**
 * Debug-log helpers: each argument is written as its own line under one tag. logCall does nothing.
 */
public class UnusedCodeLoggerAlt {
    static void logValues(char ch, boolean flag, int value, double amount) {
        Log.d("UnusedCode", "m_logChar0=" + ch);
        Log.d("UnusedCode", "m_logFlag1=" + flag);
        Log.d("UnusedCode", "m_logInt2=" + value);
        Log.d("UnusedCode", "m_logDouble3=" + amount);
    }

    static void logCall() {
    }

    static void logFlag(boolean flag) {
        Log.d("UnusedCode", "m_logFlag0=" + flag);
    }
}
