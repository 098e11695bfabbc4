/*
 * Writes debug lines to the Android log under the tag UnusedCode, one Log.d call per argument,
 * each with a constant label before the value. SaveParam's static initializer calls these
 * package-private static methods.
 */
package org.syvitro.video.storybeat.save.param;

import android.util.Log;

public class DebugLogger {

    static void logDoubleAndInt(double a, int b) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mv0=" + a);
        Log.d("UnusedCode", "m_kcc_CkfoZkbkw501=" + b);
    }

    static void logBooleanAndChars(boolean flag, char c1, char c2) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + flag);
        Log.d("UnusedCode", "m_on_mvkcc_C1=" + c1);
        Log.d("UnusedCode", "m_kfoZkbkw602=" + c2);
    }

    static void logCharBooleanStringInt(char a, boolean b, String str, int n) {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + a);
        Log.d("UnusedCode", "m_econ_mvk1=" + b);
        Log.d("UnusedCode", "m_cc_CkfoZ2=" + str);
        Log.d("UnusedCode", "m_kbkw70123=" + n);
    }
}
