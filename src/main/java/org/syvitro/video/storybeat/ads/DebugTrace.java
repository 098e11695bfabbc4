/*
 * Static helpers that send a message and an optional value to the debug log under one shared tag.
 * They write each argument as a separate entry with its own fixed label and keep no state.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

public class DebugTrace{
    static void logMessage(String message) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_PsbolkcoMyxpsq50=" + message);
    }

    static void logDouble(String message, double value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkc0=" + message);
        Log.d("UnusedCode", "m_c_PsbolkcoMyxpsq61=" + value);
    }

    static void logFlags(String message, boolean flag, float value) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + message);
        Log.d("UnusedCode", "m__mvkcc_Psbol1=" + flag);
        Log.d("UnusedCode", "m_kcoMyxpsq7012=" + value);
    }
}
