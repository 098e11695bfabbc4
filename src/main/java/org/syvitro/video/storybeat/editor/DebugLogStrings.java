/*
 * Writes mixed string, float, int, double and char arguments to the Android debug log under the
 * tag "UnusedCode", one entry per value.
 */
package org.syvitro.video.storybeat.editor;

import android.util.Log;

public class DebugLogStrings {
    static void logStringFloatInt(String s, float f, int i) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + s);
        Log.d("UnusedCode", "m__mvkcc_Cmboo1=" + f);
        Log.d("UnusedCode", "m_xSxpyEdsv5012=" + i);
    }

    /**
     * Logs the four values in argument order, one entry each.
     */
    static void logDoubleIntStringChar(double d, int i, String s, char c) {
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + d);
        Log.d("UnusedCode", "m_con_mvkcc1=" + i);
        Log.d("UnusedCode", "m__CmbooxSx2=" + s);
        Log.d("UnusedCode", "m_pyEdsv6013=" + c);
    }

    static void noOp() {
    }
}
