/*
 * Static debug-logging helpers shared by subclasses such as HashUtils, whose static initializer
 * calls all three. logState writes one entry per argument, and noop does nothing.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class StateLog {
    static void logState(char paramChar, double paramDouble, float paramFloat1,
            float paramFloat2) {
        Log.d("UnusedCode", "m_Hqfxx_e0=" + paramChar);
        Log.d("UnusedCode", "m_xecon_m1=" + paramDouble);
        Log.d("UnusedCode", "m_vkcc_WN2=" + paramFloat1);
        Log.d("UnusedCode", "m_5Edsv503=" + paramFloat2);
    }

    static void logChar(char paramChar) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_WN5Edsv70=" + paramChar);
    }
    
    static void noop() {
    }
}
