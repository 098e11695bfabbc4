/*
 * Static helpers that write mixed-type arguments to the debug log under one fixed tag, plus an
 * empty no-op.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class DoubleDebugLogger {
    /**
     * Each argument becomes its own log entry, so one call writes four entries in argument order.
     */
    static void logMixedValues(boolean flag, String text, float ratio, double value) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + flag);
        Log.d("UnusedCode", "m_on_mvkcc_D1=" + text);
        Log.d("UnusedCode", "m_ohdeboBydk2=" + ratio);
        Log.d("UnusedCode", "m_dsyxEdsv503=" + value);
    }

    static void logDouble(double value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_DohdeboBydkdsyxEdsv70=" + value);
    }

    static void noOp() {
    }
}
