/*
 * Static helpers that write each argument to Log.d under the tag UnusedCode, one line per value,
 * each behind a fixed label. noop does nothing.
 */
package org.syvitro.video.storybeat.player;

import android.util.Log;

public class UnusedLogA {
    static void logValues(char paramChar, boolean paramBoolean, char paramC, double paramDouble) {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + paramChar);
        Log.d("UnusedCode", "m_econ_mvk1=" + paramBoolean);
        Log.d("UnusedCode", "m_cc_FSDro2=" + paramC);
        Log.d("UnusedCode", "m_woTcyx503=" + paramDouble);
    }

    static void noop() {
    }

    /**
     * Logs a single char under one label.
     */
    static void logChar(char paramChar) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_FSDrowoTcyx70=" + paramChar);
    }
}
