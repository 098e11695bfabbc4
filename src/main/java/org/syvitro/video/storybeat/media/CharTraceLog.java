/*
 * Static helpers that write a string, chars or numbers to the Android debug log under one fixed
 * tag, one line per value, each with its own prefix.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class CharTraceLog {
    static void logText(String text, char first, char second)
    {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + text);
        Log.d("UnusedCode", "m__mvkcc_Kensy1=" + first);
        Log.d("UnusedCode", "m_MywzycoEdsv52=" + second);
    }

    static void logNumbers(double value, int first, int second, int third)
    {
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + value);
        Log.d("UnusedCode", "m_con_mvkcc1=" + first);
        Log.d("UnusedCode", "m__KensyMyw2=" + second);
        Log.d("UnusedCode", "m_zycoEdsv63=" + third);
    }

    /**
     * Has an empty body; calling it has no effect.
     */
    static void logNothing()
    {
        ;
    }
}
