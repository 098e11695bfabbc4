/*
 * Static helpers that write a fixed label, a float, or a char and an int to the Android debug log
 * under one tag.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

/**
 * Debug logging helpers under the tag UnusedCode.
 */
public class BaseHelper {

    static void prepare() {
        Log.d("UnusedCode", "m_Hqfxx_execon0");
    }

    static void configure(float value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc0=" + value);
    }

    static void adjust(char c, int value) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + c);
        Log.d("UnusedCode", "m__mvkcc_QZEPs1=" + value);
    }
}
