/*
 * Static helpers that write their arguments to the debug log under the tag UnusedCode, one Log.d
 * entry per argument, each prefixed with a fixed label.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class UnusedLogger {
    static void logFloatPair(float x, float y) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc0=" + x);
        Log.d("UnusedCode", "m__QZESwkqoBoxnobob51=" + y);
    }

    static void logStringFloatInt(String str, float fval, int ival) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + str);
        Log.d("UnusedCode", "m__mvkcc_QZESw1=" + fval);
        Log.d("UnusedCode", "m_kqoBoxnobob62=" + ival);
    }

    /**
     * Four arguments produce four separate log entries, written in argument order.
     */
    static void logDoubleIntIntFloat(double dval, int i1, int i2, float ratio) {
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + dval);
        Log.d("UnusedCode", "m_con_mvkcc1=" + i1);
        Log.d("UnusedCode", "m__QZESwkqo2=" + i2);
        Log.d("UnusedCode", "m_Boxnobob73=" + ratio);
    }
}
