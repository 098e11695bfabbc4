/*
 * Static debug-log helpers under the UnusedCode tag, one entry per argument; logEmpty writes
 * nothing.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class UnusedLoggerAlt {
    static void logFloat(float fval) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_QvEdsv60=" + fval);
    }

    static void logCharInt(char c, int ival) {
        Log.d("UnusedCode", "m_Hqfxx_execon_0=" + c);
        Log.d("UnusedCode", "m_mvkcc_QvEdsv71=" + ival);
    }

    static void logEmpty() {
    }
}
