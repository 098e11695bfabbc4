/*
 * Writes debug-level Android log lines under one fixed tag, one line per argument, each value
 * appended to a fixed label prefix; the static methods share no state and can be called in any
 * order.
 */
package org.syvitro.video.storybeat.editor;

import android.util.Log;

public class DebugLog {
    static void logLabelAndValue(String str, double d) {
        Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + str);
        Log.d("UnusedCode", "m_vkcc_DbkxcBoc51=" + d);
    }

    static void logFlagsAndFloat(boolean z, String str, float f) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + z);
        Log.d("UnusedCode", "m_on_mvkcc_D1=" + str);
        Log.d("UnusedCode", "m_bkxcBoc6012=" + f);
    }

    /**
     * Each parameter gets its own Log.d call, so four lines are written in argument order.
     */
    static void logCharAndInts(char c, double d, double d2, int i) {
        Log.d("UnusedCode", "m_Hqfxx_e0=" + c);
        Log.d("UnusedCode", "m_xecon_m1=" + d);
        Log.d("UnusedCode", "m_vkcc_Db2=" + d2);
        Log.d("UnusedCode", "m_kxcBoc73=" + i);
    }
}
