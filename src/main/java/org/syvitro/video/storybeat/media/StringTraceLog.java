/*
 * Static helpers that write strings, a double, flags and an int to the Android debug log under one
 * fixed tag, one line per value, each behind its own prefix.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class StringTraceLog {
    static void logString(String text)
    {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_QZEFsnoy50=" + text);
    }

    static void logStringDouble(String text, double value)
    {
        Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + text);
        Log.d("UnusedCode", "m_vkcc_QZEFsnoy61=" + value);
    }

    static void logBoolPair(boolean first, boolean second, int count)
    {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + first);
        Log.d("UnusedCode", "m_on_mvkcc_Q1=" + second);
        Log.d("UnusedCode", "m_ZEFsnoy7012=" + count);
    }

}
