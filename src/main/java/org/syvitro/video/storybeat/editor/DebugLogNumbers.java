/*
 * Writes numeric and string arguments to the Android debug log under the tag "UnusedCode", each
 * with a fixed key prefix; noOp does nothing.
 */
package org.syvitro.video.storybeat.editor;

import android.util.Log;

public class DebugLogNumbers {
    static void logDoubleIntDoubleFloat(double d1, int i, double d2, float f) {
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + d1);
        Log.d("UnusedCode", "m_con_mvkcc1=" + i);
        Log.d("UnusedCode", "m__DohdeboR2=" + d2);
        Log.d("UnusedCode", "m_ovzob50123=" + f);
    }

    /**
     * A null s is logged as the text "null" through string concatenation.
     */
    static void logString(String s) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_DohdeboRovzob70=" + s);
    }

    static void noOp() {
    }
}
