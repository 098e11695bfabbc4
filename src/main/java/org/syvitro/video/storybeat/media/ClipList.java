/*
 * Static helpers that write strings, numbers and flags to the Android debug log under one tag, one
 * entry per argument. They keep no state.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

/**
 * Debug logging helpers under the tag UnusedCode.
 */
public class ClipList {

    static void logString(String text) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + text);
    }

    static void logStringDouble(String text, double value) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + text);
        Log.d("UnusedCode", "m__mvkcc_QZEPs1=" + value);
    }

    /**
     * The entries keep the arguments' order.
     */
    static void logBooleansInt(boolean first, boolean second, int value) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + first);
        Log.d("UnusedCode", "m__mvkcc_QZEPs1=" + second);
        Log.d("UnusedCode", "m_vdobPkmdybi72=" + value);
    }
}
