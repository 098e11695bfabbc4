/*
 * Writes the given float, double, char and boolean arguments to the Android debug log, one Log.d
 * entry per value, each under the tag "UnusedCode" with its own fixed key prefix.
 */
package org.syvitro.video.storybeat.editor;

import android.util.Log;

public class DebugLogFloats {
    /**
     * Logs both floats in argument order.
     */
    static void logFloatPair(float first, float second) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvk0=" + first);
        Log.d("UnusedCode", "m_cc_ZshovLeppob501=" + second);
    }

    static void logDoubleTriple(double first, double second, double third) {
        Log.d("UnusedCode", "m_Hqfxx_execo0=" + first);
        Log.d("UnusedCode", "m_n_mvkcc_Zsh1=" + second);
        Log.d("UnusedCode", "m_ovLeppob6012=" + third);
    }

    /**
     * Logs the four values in argument order, one entry each.
     */
    static void logCharBooleanDouble(char c, boolean b1, boolean b2, double d) {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + c);
        Log.d("UnusedCode", "m_econ_mvk1=" + b1);
        Log.d("UnusedCode", "m_cc_Zshov2=" + b2);
        Log.d("UnusedCode", "m_Leppob703=" + d);
    }
}
