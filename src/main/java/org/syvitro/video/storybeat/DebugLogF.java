/*
 * Static helpers that write their arguments to the Android debug log under the tag "UnusedCode",
 * one labelled line per value. The instance method start logs only its int and ignores the flag,
 * and stop does nothing.
 */
package org.syvitro.video.storybeat;

import android.util.Log;

public class DebugLogF {
    static void noOp() {
    }

    static void logMixedFour(char charValue, boolean flag, double doubleValue, int intValue) {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + charValue);
        Log.d("UnusedCode", "m_econ_mvk1=" + flag);
        Log.d("UnusedCode", "m_cc_Drowo2=" + doubleValue);
        Log.d("UnusedCode", "m_SxpyBoc53=" + intValue);
    }

    static void logInt(int value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_DrowoSxpyBoc70=" + value);
    }

    public void start(boolean flag, int value) {
        logInt(value);
    }

    public void stop() {
        noOp();
    }
}
