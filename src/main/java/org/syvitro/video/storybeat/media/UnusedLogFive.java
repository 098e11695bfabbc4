/*
 * Static helpers that write each argument as a separate debug log line under the UnusedCode tag,
 * with a fixed label per argument. logEmptyFive has no body.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class UnusedLogFive {

    static void logDoubleIntCharDouble(double number, int value, char ch, double second) {
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + number);
        Log.d("UnusedCode", "m_con_mvkcc1=" + value);
        Log.d("UnusedCode", "m__Zkbdsmvo2=" + ch);
        Log.d("UnusedCode", "m_Cryydob503=" + second);
    }

    static void logChar(char ch) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_ZkbdsmvoCryydob70=" + ch);
    }

    static void logEmptyFive() {
    }
}
