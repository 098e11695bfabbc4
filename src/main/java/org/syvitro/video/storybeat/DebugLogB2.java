/*
 * Static helpers that write a float, or a float and a double, to the Android debug log under the
 * tag "UnusedCode", one labelled line each; noOp does nothing.
 */
package org.syvitro.video.storybeat;

import android.util.Log;

public class DebugLogB2 {
    static void noOp() {
    }

    static void logFloat(float value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_YuRddzEdsvc60=" + value);
    }

    static void logFloatAndDouble(float floatValue, double doubleValue) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvk0=" + floatValue);
        Log.d("UnusedCode", "m_cc_YuRddzEdsvc701=" + doubleValue);
    }
}
