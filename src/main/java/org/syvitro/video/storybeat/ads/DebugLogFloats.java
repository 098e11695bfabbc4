/*
 * Static helpers that write each argument as its own Log.d line under the "UnusedCode" tag, each
 * after a fixed label string and in parameter order.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

public class DebugLogFloats {

    static void logFloat( float value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_GLLybnobEdsvc50=" + value);
    }

    static void logStringFlag( String text,  boolean flag) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkc0=" + text);
        Log.d("UnusedCode", "m_c_GLLybnobEdsvc601=" + flag);
    }

    /**
     * Writes three lines, one each for the double, the int and the text; string concatenation
     * turns a null text into "null".
     */
    static void logDoubleIntString( double doubleValue,  int number,  String text) {
        Log.d("UnusedCode", "m_Hqfxx_execo0=" + doubleValue);
        Log.d("UnusedCode", "m_n_mvkcc_GLL1=" + number);
        Log.d("UnusedCode", "m_ybnobEdsvc72=" + text);
    }
}
