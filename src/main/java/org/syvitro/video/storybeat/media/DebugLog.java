/*
 * Static helpers that write debug log lines under one fixed tag, each labelling the number it is
 * given; noOp does nothing.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class DebugLog {
    public DebugLog() {
    }

    static void noOp() {
    }

    static void logDoubleAndInt(double d, int i) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mv0=" + d);
        Log.d("UnusedCode", "m_kcc_DykcdEdsvc71=" + i);
    }

    static void logInt(int i) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_DykcdEdsvc60=" + i);
    }
}
