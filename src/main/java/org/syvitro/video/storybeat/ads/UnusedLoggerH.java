/*
 * Static helpers that write each argument to the Android debug log under the tag UnusedCode. Each
 * argument gets its own Log.d line after a fixed key, in parameter order. Nothing is returned.
 */
package org.syvitro.video.storybeat.ads;

public class UnusedLoggerH {

    static void logDoubleBooleanH(double value, boolean key) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_execon_mv0=" + value);
        android.util.Log.d("UnusedCode", "m_kcc_CyexnPsvo501=" + key);
    }

    static void logBooleanCharDouble(boolean value, char key, double value2) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_exec0=" + value);
        android.util.Log.d("UnusedCode", "m_on_mvkcc_C1=" + key);
        android.util.Log.d("UnusedCode", "m_yexnPsvo602=" + value2);
    }

    /**
     * Writes four lines: the char, the first boolean, the String, then the second boolean.
     */
    static void logCharBooleanStringBoolean(char value, boolean key, String value2, boolean value3) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_ex0=" + value);
        android.util.Log.d("UnusedCode", "m_econ_mvk1=" + key);
        android.util.Log.d("UnusedCode", "m_cc_Cyexn2=" + value2);
        android.util.Log.d("UnusedCode", "m_Psvo70123=" + value3);
    }
}
