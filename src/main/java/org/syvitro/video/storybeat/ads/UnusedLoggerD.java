/*
 * Static helpers that each write their arguments to the Android debug log under the tag
 * UnusedCode. Every argument gets its own Log.d line with a fixed key prefix, in parameter order.
 * Nothing is returned.
 */
package org.syvitro.video.storybeat.ads;

public class UnusedLoggerD {

    static void logFloatChar(float value, char key) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc0=" + value);
        android.util.Log.d("UnusedCode", "m__ZobwsccsyxEdsvc501=" + key);
    }

    static void logStringDoubleFloat(String value, double value2, float value3) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_execon0=" + value);
        android.util.Log.d("UnusedCode", "m__mvkcc_Zobws1=" + value2);
        android.util.Log.d("UnusedCode", "m_ccsyxEdsvc602=" + value3);
    }

    /**
     * Writes four lines in order: the first double, the int, the float, then the second double.
     */
    static void logDoubleIntFloatDouble(double value, int key, float value2, double value3) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_exe0=" + value);
        android.util.Log.d("UnusedCode", "m_con_mvkcc1=" + key);
        android.util.Log.d("UnusedCode", "m__Zobwsccs2=" + value2);
        android.util.Log.d("UnusedCode", "m_yxEdsvc703=" + value3);
    }
}
