/*
 * Static helpers that write each argument as its own Log.d line under the "UnusedCode" tag. Each
 * line is a fixed label string followed by the value, in parameter order, and nothing is returned
 * or stored.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

public class DebugLogFlags {

    static void logBoolean( boolean value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_FSDrowoOppomdWkdobskv50=" + value);
    }

    static void logCharString( char character,  String text) {
        // A char is concatenated as the character itself, not as its numeric code.
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_FS0=" + character);
        Log.d("UnusedCode", "m_DrowoOppomdWkdobskv601=" + text);
    }

    static void logStringInts( String text,  int first,  int second) {
        Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + text);
        Log.d("UnusedCode", "m_vkcc_FSDrowoOp1=" + first);
        Log.d("UnusedCode", "m_pomdWkdobskv702=" + second);
    }
}
