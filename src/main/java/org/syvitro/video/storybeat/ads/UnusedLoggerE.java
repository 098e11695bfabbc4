/*
 * Static helpers that write each argument to the Android debug log under the tag UnusedCode. Each
 * argument gets its own Log.d line after a fixed key, in parameter order.
 */
package org.syvitro.video.storybeat.ads;

public class UnusedLoggerE {

    static void logStringsFloat(String value, String key, float value2) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + value);
        android.util.Log.d("UnusedCode", "m_vkcc_Zobwsccsy1=" + key);
        android.util.Log.d("UnusedCode", "m_xcNsczkdmrob502=" + value2);
    }

    static void logDoubleStringBooleans(double value, String key, boolean value2, boolean value3) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_execo0=" + value);
        android.util.Log.d("UnusedCode", "m_n_mvkcc_Zob1=" + key);
        android.util.Log.d("UnusedCode", "m_wsccsyxcNsc2=" + value2);
        android.util.Log.d("UnusedCode", "m_zkdmrob60123=" + value3);
    }

    /**
     * Takes no arguments and writes nothing to the log.
     */
    static void logEmptyE() {
    }
}
