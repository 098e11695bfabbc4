package org.syvitro.video.storybeat.media;

import android.util.Log;

/**
 * Debug-log helpers: each argument is written as its own line under one tag. adjust does nothing.
 */
public class BaseCatalog {
    static void prepare(String text, float first, float second) {
        Log.d("UnusedCode", "m_prepare0=" + text);
        Log.d("UnusedCode", "m_prepare1=" + first);
        Log.d("UnusedCode", "m_prepare2=" + second);
    }

    static void configure(double value, float amount, boolean flag, boolean other) {
        Log.d("UnusedCode", "m_configure0=" + value);
        Log.d("UnusedCode", "m_configure1=" + amount);
        Log.d("UnusedCode", "m_configure2=" + flag);
        Log.d("UnusedCode", "m_configure3=" + other);
    }

    static void adjust() {
    }
}
