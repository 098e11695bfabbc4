/*
 * Static helpers that write each char or double argument as its own debug log line under a shared
 * tag; logEmpty writes nothing.
 */
package org.syvitro.video.storybeat.editor;

import android.util.Log;

public class DebugTrace {
    static void logChar(char c) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_Edsvc60=" + c);
    }

    static void logCharAndDouble(char c, double d) {
        Log.d("UnusedCode", "m_Hqfxx_execon_0=" + c);
        Log.d("UnusedCode", "m_mvkcc_Edsvc701=" + d);
    }

    static void logEmpty() {
    }
}
