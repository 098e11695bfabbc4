/*
 * Static helpers that write each argument to Log.d under the tag UnusedCode, one line per
 * argument, each behind its own fixed label. noop has no body.
 */
package org.syvitro.video.storybeat.player;

import android.util.Log;

public class UnusedLogB {
    static void noop() {
    }

    static void logFloats(double paramDouble1, float paramFloat, double paramDouble2) {
        Log.d("UnusedCode", "m_Hqfxx_execo0=" + paramDouble1);
        Log.d("UnusedCode", "m_n_mvkcc_FS_1=" + paramFloat);
        Log.d("UnusedCode", "m_BocBoaeocd52=" + paramDouble2);
    }

    /**
     * Logs a double, two ints and a string in argument order, one entry each.
     */
    static void logMixed(double paramDouble, int paramInt1, int paramInt2, String paramString) {
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + paramDouble);
        Log.d("UnusedCode", "m_con_mvkcc1=" + paramInt1);
        Log.d("UnusedCode", "m__FS_BocBo2=" + paramInt2);
        Log.d("UnusedCode", "m_aeocd60123=" + paramString);
    }
}
