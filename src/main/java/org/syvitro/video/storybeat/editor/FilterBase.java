/*
 * Static helpers that write fixed labels, and any arguments, to the Android debug log under one
 * tag.
 */
package org.syvitro.video.storybeat.editor;

import android.util.Log;

/**
 * Debug logging helpers under the tag UnusedCode.
 */
public class FilterBase {

    static void logEmpty() {
        Log.d("UnusedCode", "m_Hqfxx_execon0");
    }

    static void logInt(int value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc0=" + value);
    }

    /**
     * Two entries, the int and then the double.
     */
    static void logIntDouble(int value, double amount) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + value);
        Log.d("UnusedCode", "m__mvkcc_QZEPs1=" + amount);
    }
}
