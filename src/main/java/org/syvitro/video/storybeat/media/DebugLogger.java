/*
 * Static helpers that write their arguments to the debug log under one fixed tag, plus an empty
 * no-op.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class DebugLogger {
    /**
     * Each argument becomes its own log entry, so one call writes four entries in argument order.
     */
    static void logFlagsAndChars(boolean flag, char letter, int number, int count) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + flag);
        Log.d("UnusedCode", "m_on_mvkcc_C1=" + letter);
        Log.d("UnusedCode", "m_zomskvOppo2=" + number);
        Log.d("UnusedCode", "m_mdWkxkqob53=" + count);
    }

    static void logMessage(String message) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_CzomskvOppomdWkxkqob70=" + message);
    }

    static void noOp() {
    }
}
