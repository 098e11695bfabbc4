/*
 * Static debug-log helpers: each call writes its arguments, separated by spaces, as one Log.d line
 * under one fixed tag; prepare does nothing.
 */
package org.syvitro.video.storybeat;

import android.util.Log;

public class BaseCache {

    static void prepare() {
    }

    static void logValues(double first, int second, char third, char fourth) {
        Log.d("UnusedCode", "m_BaseCache_values=" + first + " " + second + " " + third + " " + fourth);
    }

    static void logName(String name) {
        Log.d("UnusedCode", "m_BaseCache_name=" + name);
    }
}
