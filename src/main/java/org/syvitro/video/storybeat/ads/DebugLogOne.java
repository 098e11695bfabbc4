/*
 * Static helpers that write each argument to the Android debug log as a separate Log.d entry under
 * one fixed tag, each value after its own label.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

public class DebugLogOne {
    /**
     * Writes two entries, the int first and then the double.
     */
    static void logIntDouble(int i1, double d1) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_0=" + i1);
        Log.d("UnusedCode", "m_KcixmCyebmoVyknob501=" + d1);
    }

    /**
     * Writes three entries in argument order.
     */
    static void logCharStringBoolean(char c, String s1, boolean b) {
        Log.d("UnusedCode", "m_Hqfxx_execon_0=" + c);
        Log.d("UnusedCode", "m_mvkcc_KcixmCy1=" + s1);
        Log.d("UnusedCode", "m_ebmoVyknob6012=" + b);
    }

    /**
     * Writes four entries in argument order.
     */
    static void logBooleanBooleanStringString(boolean b1, boolean b2, String s1, String s2) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + b1);
        Log.d("UnusedCode", "m_on_mvkcc_K1=" + b2);
        Log.d("UnusedCode", "m_cixmCyebmo2=" + s1);
        Log.d("UnusedCode", "m_Vyknob70123=" + s2);
    }
}
