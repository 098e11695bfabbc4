/*
 * Static debug helpers that write one Log.d line per argument, each value after a fixed label, in
 * argument order; logEmpty has an empty body.
 */
package org.syvitro.video.storybeat.editor;

import android.util.Log;

/**
 * Writes its arguments to the debug log under the "UnusedCode" tag.
 */
public class DummyLogR {
    static void logEmpty() {}
    static void logFloats(double doubleValue, int intValue, int secondInt, float floatValue) {
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + doubleValue);
        Log.d("UnusedCode", "m_con_mvkcc1=" + intValue);
        Log.d("UnusedCode", "m__QZESwkqo2=" + secondInt);
        Log.d("UnusedCode", "m_Psvdob5013=" + floatValue);
    }
    /**
     * Writes a single line; a null message prints as the text null through string concatenation.
     */
    static void logMessage(String message) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_QZESwkqoPsvdob70=" + message);
    }
}
