/*
 * Static helpers that write each argument as a debug log line under the UnusedCode tag. Each
 * argument gets its own Log.d call with a fixed label, so a two-argument call produces two lines.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class UnusedLogSix {

    static void logBoolean(boolean flag) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_ZbopoboxmocEdsv50=" + flag);
    }

    static void logFloatInt(float value, int number) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc0=" + value);
        Log.d("UnusedCode", "m__ZbopoboxmocEdsv601=" + number);
    }

    static void logStringCharChar(String text, char ch1, char ch2) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + text);
        Log.d("UnusedCode", "m__mvkcc_Zbopo1=" + ch1);
        Log.d("UnusedCode", "m_boxmocEdsv702=" + ch2);
    }
}
