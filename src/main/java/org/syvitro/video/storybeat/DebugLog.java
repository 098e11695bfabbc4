/*
 * Sends one int, or two or three strings, to the debug log under a fixed tag, writing one Log.d
 * message per value as a literal key, '=' and the value.
 */
package org.syvitro.video.storybeat;

import android.util.Log;

public class DebugLog {

    static void logInt(int i) {
        Log.d("UnusedCode", "m_" +
                "Hqfxx_exe" +
                "con_mvkcc_F" +
                "SDrowoFS" +
                "BocCmkvoZyc" + "5" + "0=" + i);
    }

    /**
     * String concatenation prints a null argument as the text null instead of throwing.
     */
    static void logStrings(String a, String b) {
        Log.d("UnusedCode", "m_" +
                "Hqfxx_exe" +
                "con_mvkc" +
                "c_F" +
                "0=" + a);
        Log.d("UnusedCode", "m_" +
                "SDrowoFS" +
                "BocCmkvoZyc" + "6" + "1=" + b);
    }

    static void logStringTriple(String a, String b, String c) {
        Log.d("UnusedCode", "m_" +
                "Hqfxx_exe" +
                "con_m" +
                "0=" + a);
        Log.d("UnusedCode", "m_" +
                "vkcc_F" +
                "SDrowoFS" + "1=" + b);
        Log.d("UnusedCode", "m_" +
                "BocCmkvoZyc" + "701" + "2=" + c);
    }

}
