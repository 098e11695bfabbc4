/*
 * Static helpers that write each argument to the Android debug log, one Log.d line per argument
 * with a fixed label, all under the same tag; they hold no state.
 */
package org.syvitro.video.storybeat.player;

import android.util.Log;

public class DebugLogger {
    static void logFloatCode(float f) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_KzzOhomedyb50=" + f);
    }

    static void logFloatAndDouble(float f, double d) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvk0=" + f);
        Log.d("UnusedCode", "m_cc_KzzOhomedyb601=" + d);
    }

    static void logDoubleIntBoolean(double d, int i, boolean b) {
        Log.d("UnusedCode", "m_Hqfxx_execo0=" + d);
        Log.d("UnusedCode", "m_n_mvkcc_Kzz1=" + i);
        Log.d("UnusedCode", "m_Ohomedyb7012=" + b);
    }
}
