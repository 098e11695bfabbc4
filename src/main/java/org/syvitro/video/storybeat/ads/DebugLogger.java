/*
 * Writes caller-supplied primitive values to the Android debug log under the fixed tag
 * "UnusedCode", and offers an empty static method.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

public class DebugLogger {

    /**
     * Each value goes through its own Log.d call, so one call produces four separate log entries.
     */
    static void logDebugValues(char charValue, double doubleValue, int firstInt, int secondInt) {
        // Debug logging
        Log.d("UnusedCode", "m_Hqfxx_e0=" + charValue);
        Log.d("UnusedCode", "m_xecon_m1=" + doubleValue);
        Log.d("UnusedCode", "m_vkcc_We2=" + firstInt);
        Log.d("UnusedCode", "m_csmWcq53=" + secondInt);
    }

    static void logDebugFloat(float value) {
        // Debug logging
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_WecsmWcq70=" + value);
    }

    static void doNothing() {
        // This method does nothing
    }
}
