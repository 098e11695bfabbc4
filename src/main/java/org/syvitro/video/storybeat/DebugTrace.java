/*
 * Logs a double, or a double, two ints and a string, to the debug log under a fixed tag, one
 * message per value made of a literal key, '=' and the value's text.
 */
package org.syvitro.video.storybeat;

import android.util.Log;

public class DebugTrace {

    static void logDouble(double i) {
        Log.d("UnusedCode", "m_" +
                "Hqfxx_exe" +
                "con_mvkcc_KensyMywzycoSdow70=" + i);
    }

    static void logNothing() {
    }

    static void logMixed(double val1, int val2, int val3, String val4) {
        Log.d("UnusedCode", "m_" +
                "Hqfxx_exe" +
                "0=" + val1);
        Log.d("UnusedCode", "m_" +
                "con_mvkc" +
                "c" + "1=" + val2);
        Log.d("UnusedCode", "m_" +
                "_Kens" +
                "yMyw" + "2=" + val3);
        Log.d("UnusedCode", "m_" +
                "zycoSdo" + "w53=" + val4);
    }

}
