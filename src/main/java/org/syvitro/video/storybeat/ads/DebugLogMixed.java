/*
 * Static helpers that log each argument on its own Log.d line under the "UnusedCode" tag, after a
 * fixed label, in parameter order.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

public class DebugLogMixed {

    static void logFourFlags( boolean first,  int number,  boolean second,  boolean third) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + first);
        Log.d("UnusedCode", "m_on_mvkcc_F1=" + number);
        Log.d("UnusedCode", "m_S_VbeMkmro2=" + second);
        Log.d("UnusedCode", "m_BocVyknob53=" + third);
    }

    static void logFlag( boolean flag) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_FS_VbeMkmroBocVyknob70=" + flag);
    }

    /**
     * Has an empty body, so it writes nothing.
     */
    static void noOp() {
    }
}
