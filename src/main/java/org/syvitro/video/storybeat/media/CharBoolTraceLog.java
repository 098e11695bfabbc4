/*
 * Static helpers that write each argument to the Android debug log under one fixed tag, one line
 * per value, each behind its own fixed prefix.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class CharBoolTraceLog {
    static void logDoubleChar(double value, char letter)
    {
        Log.d("UnusedCode", "m_Hqfxx_execon_mv0=" + value);
        Log.d("UnusedCode", "m_kcc_OfoxdEdsvc51=" + letter);
    }

    static void logBoolCharInt(boolean flag, char letter, int count)
    {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + flag);
        Log.d("UnusedCode", "m_on_mvkcc_O1=" + letter);
        Log.d("UnusedCode", "m_foxdEdsvc62=" + count);
    }

    /**
     * Writes four lines in argument order: the first char, the flag, the second char, then the
     * double.
     */
    static void logMixedPair(char first, boolean flag, char second, double value)
    {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + first);
        Log.d("UnusedCode", "m_econ_mvk1=" + flag);
        Log.d("UnusedCode", "m_cc_Ofoxd2=" + second);
        Log.d("UnusedCode", "m_Edsvc7013=" + value);
    }
}
