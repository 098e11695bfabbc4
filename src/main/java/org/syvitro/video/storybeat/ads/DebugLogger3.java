/*
 * Static helpers that write their arguments as Android debug log lines under one fixed tag;
 * logEmpty does nothing.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

public class DebugLogger3 {
    /**
     * Writes one log line per argument, four in all.
     */
    static void logFlags(char ch, boolean flag, float first, float second) {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + ch);
        Log.d("UnusedCode", "m_econ_mvk1=" + flag);
        Log.d("UnusedCode", "m_cc_Dbkxc2=" + first);
        Log.d("UnusedCode", "m_Wkxkqob53=" + second);
    }

    static void logCount(int n) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_DbkxcWkxkqob70=" + n);
    }

    static void logEmpty() {
    }
}
