/*
 * Writes its arguments to the debug log, one Log.d line per argument under a fixed tag, each with
 * a fixed key. The same keys are used in several methods, so a log line does not show which method
 * wrote it.
 */
package org.syvitro.video.storybeat;

import android.util.Log;

/**
 * Debug logging helpers under the tag UnusedCode.
 */
public class ReportCallback {

    static void prepare(boolean flag, double value, String text) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + flag);
        Log.d("UnusedCode", "m__mvkcc_QZEPs1=" + value);
        Log.d("UnusedCode", "m_vdobPkmdybi72=" + text);
    }

    static void register(char c, boolean flag, String text, int value) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + c);
        Log.d("UnusedCode", "m__mvkcc_QZEPs1=" + flag);
        Log.d("UnusedCode", "m_vdobPkmdybi72=" + text);
        Log.d("UnusedCode", "m_cc_FobdohKbbki601=" + value);
    }

    /**
     * Writes only the key, with no value.
     */
    static void initialize() {
        Log.d("UnusedCode", "m_Hqfxx_execon0");
    }
}
