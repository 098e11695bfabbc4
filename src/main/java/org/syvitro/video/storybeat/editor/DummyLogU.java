package org.syvitro.video.storybeat.editor;

import android.util.Log;

/**
 * Writes its arguments to the debug log under the "UnusedCode" tag.
 */
public class DummyLogU {
    static void logEmpty() {}
    /**
     * Writes the text and the value as two debug lines.
     */
    static void logStringFloat(String text, float value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + text);
        Log.d("UnusedCode", "m_vkcc_YdrobKzz71=" + value);
    }
    /**
     * Writes the character as one debug line.
     */
    static void logChar(char character) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_YdrobKzz60=" + character);
    }
}
