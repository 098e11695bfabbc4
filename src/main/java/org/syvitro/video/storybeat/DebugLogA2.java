/*
 * Static helpers that write their arguments to the Android debug log under the tag "UnusedCode",
 * one labelled line per value; noOp does nothing.
 */
package org.syvitro.video.storybeat;

import android.util.Log;

public class DebugLogA2 {
    static void noOp() {
    }

    static void logFloat(float value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_WecsmNkdklkcoWkxkqob60=" + value);
    }

    static void logCharAndInt(char charValue, int intValue) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_W0=" + charValue);
        Log.d("UnusedCode", "m_ecsmNkdklkcoWkxkqob71=" + intValue);
    }
}
