/*
 * Static logging helpers that write each argument as its own debug line under one fixed tag, each
 * prefixed by a fixed key; noop does nothing.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

public class DebugLog2 {
    static void logState(String maybeValid, boolean betweenOrOutsideHalves, char retryRemaining) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + maybeValid);
        Log.d("UnusedCode", "m__mvkcc_Ydrob1=" + betweenOrOutsideHalves);
        Log.d("UnusedCode", "m_KzzZkmukqoc52=" + retryRemaining);
    }

    /**
     * Writes four debug lines in argument order; the double and int use Java's default string
     * conversion.
     */
    static void logValues(double currentPeriodPos, int lastReferencePeriodPos, String aaVisibleFramePaused, String targetIDNoMorph) {
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + currentPeriodPos);
        Log.d("UnusedCode", "m_con_mvkcc1=" + lastReferencePeriodPos);
        Log.d("UnusedCode", "m__YdrobKzz2=" + aaVisibleFramePaused);
        Log.d("UnusedCode", "m_Zkmukqoc63=" + targetIDNoMorph);
    }

    static void noop() {
    }

}
