/*
 * Static helpers that write each argument to Log.d under the tag UnusedCode, one log line per
 * argument, each with its own fixed label.
 */
package org.syvitro.video.storybeat.player;

import android.util.Log;

public class UnusedLogC {
    static void logDouble(double paramDouble) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_FobdohKbbki50=" + paramDouble);
    }

    static void logFloatChar(float paramFloat, char paramC) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvk0=" + paramFloat);
        Log.d("UnusedCode", "m_cc_FobdohKbbki601=" + paramC);
    }

    /**
     * Logs two doubles and a string in the order the arguments are passed.
     */
    static void logStrings(double paramDouble1, double paramDouble2, String paramString) {
        Log.d("UnusedCode", "m_Hqfxx_execo0=" + paramDouble1);
        Log.d("UnusedCode", "m_n_mvkcc_Fob1=" + paramDouble2);
        Log.d("UnusedCode", "m_dohKbbki7012=" + paramString);
    }
}
