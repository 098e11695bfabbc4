/*
 * Static helpers that write their arguments to the Android debug log under one fixed tag, each
 * value after its own label.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

public class DebugLogFour {
    /**
     * Takes no arguments and does nothing.
     */
    static void logNothingTwo() {
    }

    static void logString(String s) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_LwzDohSxpy60=" + s);
    }

    static void logDoubleString(double d1, String s) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mv0=" + d1);
        Log.d("UnusedCode", "m_kcc_LwzDohSxpy71=" + s);
    }
}
