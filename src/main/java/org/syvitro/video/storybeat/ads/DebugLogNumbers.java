/*
 * Static helpers that write each argument as its own Log.d line under the "UnusedCode" tag, each
 * prefixed with a fixed label string, in parameter order.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

public class DebugLogNumbers {

    static void logDoubles(double first, double second) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_FS_Kc0=" + first);
        Log.d("UnusedCode", "m_ixmWonskNlCmkxOhomedyb501=" + second);
    }

    /**
     * Java string conversion formats the numbers, so 1.5f logs as 1.5 and NaN logs as NaN.
     */
    static void logFloatDoubleString(float floatValue, double doubleValue, String text) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvk0=" + floatValue);
        Log.d("UnusedCode", "m_cc_FS_KcixmWonsk1=" + doubleValue);
        Log.d("UnusedCode", "m_NlCmkxOhomedyb602=" + text);
    }

    /**
     * Writes four lines in parameter order, and a null string logs as "null".
     */
    static void logMixedStrings( String first,  boolean flag,  String second,  String third) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + first);
        Log.d("UnusedCode", "m__mvkcc_FS_Kc1=" + flag);
        Log.d("UnusedCode", "m_ixmWonskNlCm2=" + second);
        Log.d("UnusedCode", "m_kxOhomedyb703=" + third);
    }
}
