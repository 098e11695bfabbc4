/*
 * Static helpers that write a char, two booleans and a string, or a single string, to the Android
 * debug log under the tag "UnusedCode", one labelled line per value; noOp does nothing.
 */
package org.syvitro.video.storybeat;

import android.util.Log;

public class DebugLogC2 {
    static void noOp() {
    }

    static void logFourValues(char charValue, boolean firstFlag, String text, boolean secondFlag) {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + charValue);
        Log.d("UnusedCode", "m_econ_mvk1=" + firstFlag);
        Log.d("UnusedCode", "m_cc_BkdoE2=" + text);
        Log.d("UnusedCode", "m_dsvc50123=" + secondFlag);
    }

    static void logString(String text) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_BkdoEdsvc70=" + text);
    }
}
