/*
 * Static debug-log helpers: each writes its arguments on one Log.d line under a fixed tag;
 * logNothing does nothing.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

public class DebugLogBase {

    static void logNothing() {
    }

    static void logInt(int value) {
        Log.d("UnusedCode", "m_DebugLogBase_int=" + value);
    }

    static void logStrings(String first, String second) {
        Log.d("UnusedCode", "m_DebugLogBase_strings=" + first + " " + second);
    }
}
