/*
 * Static helpers writing arguments to the debug log under the tag UnusedCode, one line per
 * argument; logNothingG writes nothing.
 */
package org.syvitro.video.storybeat.ads;

public class UnusedLoggerG {
    static void logFloatOnly(float value) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_ClBoc60=" + value);
    }

    static void logCharInt(char value, int key) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_execon_0=" + value);
        android.util.Log.d("UnusedCode", "m_mvkcc_ClBoc701=" + key);
    }

    static void logNothingG() {
    }
}
