/*
 * Static helpers that write each argument as its own debug log line under the UnusedCode tag;
 * logEmptyEight takes nothing and does nothing.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class UnusedLogEight {

    static void logFloatOnly(float value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_BocBoaeocd60=" + value);
    }

    static void logDoubleFloatOnly(double number, float value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mv0=" + number);
        Log.d("UnusedCode", "m_kcc_BocBoaeocd71=" + value);
    }

    static void logEmptyEight() {
    }
}
