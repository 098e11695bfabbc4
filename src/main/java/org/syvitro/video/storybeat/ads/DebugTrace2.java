/*
 * Static debug-log helpers that turn each argument into one Log.d line: a fixed label followed by
 * the value.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

public class DebugTrace2 {

    static void logCharBooleanStringChar(char c, boolean b, String s, char c2) {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + c);
        Log.d("UnusedCode", "m_econ_mvk1=" + b);
        Log.d("UnusedCode", "m_cc_Wylsv2=" + s);
        Log.d("UnusedCode", "m_Sxpy50123=" + c2);
    }

    static void logDouble(double d) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_WylsvSxpy70=" + d);
    }

    /**
     * Logs nothing and has no effect.
     */
    static void logEmpty() {
    }
}
