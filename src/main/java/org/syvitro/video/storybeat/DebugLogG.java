/*
 * Static helpers that write a boolean, a string and a float, or a char, two doubles and an int, to
 * the Android debug log under the tag "UnusedCode", one labelled line per value; noOp does
 * nothing.
 */
package org.syvitro.video.storybeat;

import android.util.Log;

public class DebugLogG {
    static void noOp() {
    }

    static void logBoolStringFloat(boolean flag, String text, float floatValue) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + flag);
        Log.d("UnusedCode", "m_on_mvkcc_D1=" + text);
        Log.d("UnusedCode", "m_rowoBoc5012=" + floatValue);
    }

    static void logCharDoubleIntDouble(char charValue, double firstDouble, int intValue, double secondDouble) {
        Log.d("UnusedCode", "m_Hqfxx_e0=" + charValue);
        Log.d("UnusedCode", "m_xecon_m1=" + firstDouble);
        Log.d("UnusedCode", "m_vkcc_Dr2=" + intValue);
        Log.d("UnusedCode", "m_owoBoc63=" + secondDouble);
    }
}
