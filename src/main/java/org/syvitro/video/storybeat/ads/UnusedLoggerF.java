/*
 * Static helpers that write each argument to the Android debug log under the tag UnusedCode. Each
 * argument gets its own Log.d line after a fixed key, in parameter order. Nothing is returned.
 */
package org.syvitro.video.storybeat.ads;

public class UnusedLoggerF {

    static void logDoubleBoolean(double value, boolean key) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_execon_mv0=" + value);
        android.util.Log.d("UnusedCode", "m_kcc_BkdoOxdsdi51=" + key);
    }

    static void logBooleanDoubleChar(boolean value, double key, char value2) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_exec0=" + value);
        android.util.Log.d("UnusedCode", "m_on_mvkcc_B1=" + key);
        android.util.Log.d("UnusedCode", "m_kdoOxdsdi62=" + value2);
    }

    /**
     * Writes four lines: the char, the first boolean, the double, then the second boolean.
     */
    static void logCharBooleanDoubleBoolean(char value, boolean key, double value2, boolean value3) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_ex0=" + value);
        android.util.Log.d("UnusedCode", "m_econ_mvk1=" + key);
        android.util.Log.d("UnusedCode", "m_cc_BkdoO2=" + value2);
        android.util.Log.d("UnusedCode", "m_xdsdi7013=" + value3);
    }
}
