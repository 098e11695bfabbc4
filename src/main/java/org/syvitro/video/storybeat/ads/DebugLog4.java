/*
 * Static helpers that write each argument as its own debug-level log entry under one shared tag,
 * each prefixed by a fixed label. They return nothing and keep no state.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

public class DebugLog4 {
    static void logStringChar(String log, char message) {
        Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + log);
        Log.d("UnusedCode", "m_vkcc_Poonlkmu51=" + message);
    }

    static void logBoolStringDouble(boolean flag, String log, double value) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + flag);
        Log.d("UnusedCode", "m_on_mvkcc_P1=" + log);
        Log.d("UnusedCode", "m_oonlkmu6012=" + value);
    }

    /**
     * Each value is a separate Log.d call, so other threads' log lines can fall between the four
     * entries.
     */
    static void logMixedValues(char ch1, double val1, char ch2, int val2) {
        Log.d("UnusedCode", "m_Hqfxx_e0=" + ch1);
        Log.d("UnusedCode", "m_xecon_m1=" + val1);
        Log.d("UnusedCode", "m_vkcc_Po2=" + ch2);
        Log.d("UnusedCode", "m_onlkmu73=" + val2);
    }
}
