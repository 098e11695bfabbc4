/*
 * Static helpers that write each argument to the Android debug log under one fixed tag, one line
 * per value, each behind its own fixed prefix; logEmpty3 has an empty body and has no effect.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class BoolTraceLog {
    static void logFlags(boolean first, int count, boolean second)
    {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + first);
        Log.d("UnusedCode", "m_on_mvkcc_L1=" + count);
        Log.d("UnusedCode", "m_WDJszEdsv52=" + second);
    }

    static void logMixed(char letter, boolean flag, float amount, int count)
    {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + letter);
        Log.d("UnusedCode", "m_econ_mvk1=" + flag);
        Log.d("UnusedCode", "m_cc_LWDJs2=" + amount);
        Log.d("UnusedCode", "m_zEdsv6013=" + count);
    }

    static void logEmpty3()
    {
        ;
    }
}
