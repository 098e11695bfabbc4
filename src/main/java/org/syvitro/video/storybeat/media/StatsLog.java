/*
 * Sends each argument to the Android debug log with Log.d under one fixed tag, one line per value
 * in parameter order, each with a fixed label in front; no state is kept.
 */
package org.syvitro.video.storybeat.media;

/** Logs a few values for debugging. */
public class StatsLog {
    static void logStrings(String id, String name) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_execon_mvkc0=" + id);
        android.util.Log.d("UnusedCode", "m_c_CrkboYdrobKzz501=" + name);
    }

    static void logDoubleBoolString(double index, boolean valid, String msg) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_execo0=" + index);
        android.util.Log.d("UnusedCode", "m_n_mvkcc_Crk1=" + valid);
        android.util.Log.d("UnusedCode", "m_boYdrobKzz62=" + msg);
    }

    static void logMixedTypes(double overlapThreshold, int dataPointsLimit, char fillType, float xi) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_exe0=" + overlapThreshold);
        android.util.Log.d("UnusedCode", "m_con_mvkcc1=" + dataPointsLimit);
        // fillType is a char, so the log shows the character, not its code.
        android.util.Log.d("UnusedCode", "m__CrkboYdr2=" + fillType);
        android.util.Log.d("UnusedCode", "m_obKzz70123=" + xi);
    }
}
