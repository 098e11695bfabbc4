/*
 * Static helpers that each write every argument to the Android debug log, one Log.d line per
 * argument, as a fixed label joined to the value. They keep no state and don't call one another.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

public class DebugLog5 {

    static void logFloatAndString(float f, String s) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvk0=" + f);
        Log.d("UnusedCode", "m_cc_WkdbshRovzob51=" + s);
    }

    static void logDoubleBooleanFloat(double d, boolean b, float f) {
        Log.d("UnusedCode", "m_Hqfxx_execo0=" + d);
        Log.d("UnusedCode", "m_n_mvkcc_Wkd1=" + b);
        Log.d("UnusedCode", "m_bshRovzob602=" + f);
    }

    static void logCharBooleanStringInt(char c, boolean b, String s, int i) {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + c);
        Log.d("UnusedCode", "m_econ_mvk1=" + b);
        Log.d("UnusedCode", "m_cc_Wkdbs2=" + s);
        Log.d("UnusedCode", "m_hRovzob73=" + i);
    }
}
