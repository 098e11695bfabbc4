/*
 * Static debug helpers that append each argument to a fixed label and write it as its own Log.d
 * line; logEmpty does nothing.
 */
package org.syvitro.video.storybeat.editor;

import android.util.Log;

/**
 * Writes its arguments to the debug log under the "UnusedCode" tag.
 */
public class DummyLogT {
    static void logEmpty() {}
    static void logNumbers(double doubleValue, float floatValue, int intValue) {
        Log.d("UnusedCode", "m_Hqfxx_execo0=" + doubleValue);
        Log.d("UnusedCode", "m_n_mvkcc_Vyk1=" + floatValue);
        Log.d("UnusedCode", "m_nobEdsvc5012=" + intValue);
    }
    /**
     * Writes four lines, one per argument, in the order passed; the two doubles are told apart
     * only by their labels.
     */
    static void logMixed(char character, boolean flag, double first, double second) {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + character);
        Log.d("UnusedCode", "m_econ_mvk1=" + flag);
        Log.d("UnusedCode", "m_cc_Vykno2=" + first);
        Log.d("UnusedCode", "m_bEdsvc603=" + second);
    }
}
