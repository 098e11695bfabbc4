/*
 * Static helpers that write a boolean, two chars and a double, or a single double, to the Android
 * debug log under the tag "UnusedCode", one labelled line each; noOp does nothing.
 */
package org.syvitro.video.storybeat;

import android.util.Log;

public class DebugLogE {
    static void noOp() {
    }

    static void logBoolCharsDouble(boolean flag, char firstChar, char secondChar, double doubleValue) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + flag);
        Log.d("UnusedCode", "m_on_mvkcc_C1=" + firstChar);
        Log.d("UnusedCode", "m_icCvsnoCry2=" + secondChar);
        Log.d("UnusedCode", "m_gMyxpsq5013=" + doubleValue);
    }

    static void logDouble(double value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_CicCvsnoCrygMyxpsq70=" + value);
    }
}
