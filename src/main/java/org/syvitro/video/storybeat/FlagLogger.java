/*
 * Writes a boolean, a string, a boolean and a float, or a single double, to the Android debug log
 * under one fixed tag, each value after its own fixed label; noOp does nothing.
 */
package org.syvitro.video.storybeat;

import android.util.Log;

public class FlagLogger {
    static void logFlags(boolean firstFlag, String text, boolean secondFlag, float number) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + firstFlag );
        Log.d("UnusedCode", "m_on_mvkcc_V1=" + text );
        Log.d("UnusedCode", "m_ymkvWecsmW2=" + secondFlag );
        Log.d("UnusedCode", "m_kxkqob50123=" + number );
    }

    static void logDouble(double d) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_VymkvWecsmWkxkqob70=" + d );
    }

    static void noOp() {
        // no-op
    }
}
