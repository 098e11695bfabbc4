/*
 * Static helpers that write mixed primitive and string arguments to the Android debug log under
 * the tag "UnusedCode", one line per value, each with its own fixed label; noOp does nothing.
 */
package org.syvitro.video.storybeat;

import android.util.Log;

public class DebugLogD {
    static void noOp() {
    }

    static void logBoolDoubleString(boolean flag, double doubleValue, String text) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + flag);
        Log.d("UnusedCode", "m_on_mvkcc_B1=" + doubleValue);
        Log.d("UnusedCode", "m_ocVyknob502=" + text);
    }

    static void logMixedValues(char charValue, boolean flag, String text, int intValue) {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + charValue);
        Log.d("UnusedCode", "m_econ_mvk1=" + flag);
        Log.d("UnusedCode", "m_cc_BocVy2=" + text);
        Log.d("UnusedCode", "m_knob60123=" + intValue);
    }
}
