/*
 * Writes each argument as its own Log.d line under one fixed tag. The key depends on the
 * argument's position, not its type, so the first argument of every method is logged under the
 * same key.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

/**
 * Debug logging helpers under the tag UnusedCode.
 */
public class BaseRenderer {

    static void logStringFloat(String text, float value) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + text);
        Log.d("UnusedCode", "m__mvkcc_QZEPs1=" + value);
    }

    static void logBooleans(boolean first, boolean second, boolean third) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + first);
        Log.d("UnusedCode", "m__mvkcc_QZEPs1=" + second);
        Log.d("UnusedCode", "m_vdobPkmdybi72=" + third);
    }

    static void logMixed(char c, double d, float f, int i) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + c);
        Log.d("UnusedCode", "m__mvkcc_QZEPs1=" + d);
        Log.d("UnusedCode", "m_vdobPkmdybi72=" + f);
        Log.d("UnusedCode", "m_cc_FobdohKbbki601=" + i);
    }
}
