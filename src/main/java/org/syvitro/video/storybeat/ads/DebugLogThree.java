/*
 * Static helpers that log a char or a double and char to the Android debug log under one fixed
 * tag.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

public class DebugLogThree {
    /**
     * Takes no arguments and does nothing.
     */
    static void logNothing() {
    }

    static void logChar(char c) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_LsdwkzEdsv60=" + c);
    }

    static void logDoubleChar(double d1, char c) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mv0=" + d1);
        Log.d("UnusedCode", "m_kcc_LsdwkzEdsv71=" + c);
    }
}
