/*
 * Static debug helpers in which every method writes one Log.d line per argument, each value
 * appended to its own fixed label.
 */
package org.syvitro.video.storybeat.editor;

import android.util.Log;

/**
 * Writes its arguments to the debug log under the "UnusedCode" tag.
 */
public class DummyLogS {
    /**
     * Three lines in argument order; a null string shows as null through string concatenation.
     */
    static void logStrings(String first, String second, char character) {
        Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + first);
        Log.d("UnusedCode", "m_vkcc_QZESwkqoP1=" + second);
        Log.d("UnusedCode", "m_svdobMbokdyb702=" + character);
    }
    static void logCharBoolean(char character, boolean flag) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_QZ0=" + character);
        Log.d("UnusedCode", "m_ESwkqoPsvdobMbokdyb601=" + flag);
    }
    static void logInt(int value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_QZESwkqoPsvdobMbokdyb50=" + value);
    }
}
