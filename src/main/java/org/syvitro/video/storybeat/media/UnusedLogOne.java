/*
 * Static helpers that write each argument as a debug log line under the UnusedCode tag, one line
 * per argument. MusicTaskHandler's static initializer calls all three, so these lines are logged
 * once when that class is first initialized.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class UnusedLogOne {

    static void logIntChar(int value, char ch) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_0=" + value);
        Log.d("UnusedCode", "m_WevdsDkcuMkvvlkmu501=" + ch);
    }

    static void logCharStringInt(char ch, String text, int value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_0=" + ch);
        Log.d("UnusedCode", "m_mvkcc_WevdsDk1=" + text);
        Log.d("UnusedCode", "m_cuMkvvlkmu6012=" + value);
    }

    static void logFlagsCharInt(boolean boolA, boolean boolB, char ch, int value) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + boolA);
        Log.d("UnusedCode", "m_on_mvkcc_W1=" + boolB);
        Log.d("UnusedCode", "m_evdsDkcuMk2=" + ch);
        Log.d("UnusedCode", "m_vvlkmu70123=" + value);
    }
}
