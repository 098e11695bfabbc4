/*
 * Writes each argument to the Android debug log under one fixed tag, one line per value with its
 * own fixed label, and returns nothing.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

public class DebugLog {
    static  void logInt(int value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_WecsmBoc50=" + value);
    }

    static  void logPair(String first, String second) {
        Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + first);
        Log.d("UnusedCode", "m_vkcc_WecsmBoc61=" + second);
    }

    static  void logState(boolean first, boolean second, double value) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + first);
        Log.d("UnusedCode", "m_on_mvkcc_W1=" + second);
        Log.d("UnusedCode", "m_ecsmBoc7012=" + value);
    }
}
