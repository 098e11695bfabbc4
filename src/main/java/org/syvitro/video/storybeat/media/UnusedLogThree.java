/*
 * Static helpers that log float, double and char arguments at debug level under the UnusedCode
 * tag, one line per argument. Each label is a fixed string followed by the value converted by
 * concatenation.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class UnusedLogThree {

    static void logFloat(float value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_YzoxQvEdsvc50=" + value);
    }

    static void logFloatDouble(float value, double number) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvk0=" + value);
        Log.d("UnusedCode", "m_cc_YzoxQvEdsvc601=" + number);
    }

    static void logDoubleCharDouble(double doubleA, char ch, double doubleB) {
        Log.d("UnusedCode", "m_Hqfxx_execo0=" + doubleA);
        Log.d("UnusedCode", "m_n_mvkcc_Yzo1=" + ch);
        Log.d("UnusedCode", "m_xQvEdsvc7012=" + doubleB);
    }
}
