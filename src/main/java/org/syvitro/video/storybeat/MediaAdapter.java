package org.syvitro.video.storybeat;

import android.util.Log;

/**
 * Debug-log helpers of StorageDirs: each argument is written as its own line under one tag. reset
 * does nothing.
 */
public class MediaAdapter {
    static void initialize(boolean flag, char first, char second, double value) {
        Log.d("UnusedCode", "m_initialize0=" + flag);
        Log.d("UnusedCode", "m_initialize1=" + first);
        Log.d("UnusedCode", "m_initialize2=" + second);
        Log.d("UnusedCode", "m_initialize3=" + value);
    }

    static void reset() {
    }

    static void configure(double value) {
        Log.d("UnusedCode", "m_configure0=" + value);
    }
}
