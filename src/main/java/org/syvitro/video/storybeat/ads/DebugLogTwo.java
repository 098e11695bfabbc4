/*
 * Static helpers that write int, double and boolean arguments to the Android debug log under one
 * fixed tag, with one entry per value.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

public class DebugLogTwo {
    static void logInt(int i1) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_LsdwkzMbyz50=" + i1);
    }

    /**
     * Writes two entries, the double first.
     */
    static void logDoubleInt(double d1, int i1) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mv0=" + d1);
        Log.d("UnusedCode", "m_kcc_LsdwkzMbyz61=" + i1);
    }

    /**
     * Writes three entries in argument order.
     */
    static void logBooleanIntInt(boolean b1, int i1, int i2) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + b1);
        Log.d("UnusedCode", "m_on_mvkcc_L1=" + i1);
        Log.d("UnusedCode", "m_sdwkzMbyz72=" + i2);
    }
}
