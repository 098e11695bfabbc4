/*
 * Static helpers that send each argument to the debug log under the UnusedCode tag, one line per
 * argument, labelled by a fixed string. Argument values are converted with plain string
 * concatenation, and logEmpty does nothing.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class UnusedLogFour {

    static void logStringCharBoolean(String text, char ch, boolean flag) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + text);
        Log.d("UnusedCode", "m__mvkcc_Zkbds1=" + ch);
        Log.d("UnusedCode", "m_mvoCicdow5012=" + flag);
    }

    static void logDoubleIntCharBoolean(double number, int value, char ch, boolean flag) {
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + number);
        Log.d("UnusedCode", "m_con_mvkcc1=" + value);
        Log.d("UnusedCode", "m__Zkbdsmvo2=" + ch);
        Log.d("UnusedCode", "m_Cicdow6013=" + flag);
    }

    static void logEmpty() {
    }
}
