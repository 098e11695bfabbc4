/*
 * Static debug-log helpers: each writes its arguments on one Log.d line under a fixed tag; prepare
 * does nothing.
 */
package org.syvitro.video.storybeat;

import android.util.Log;

public class BaseDatabase {

    static void prepare() {
    }

    static void logFloat(float value) {
        Log.d("UnusedCode", "m_BaseDatabase_float=" + value);
    }

    static void logCode(char code, int value) {
        Log.d("UnusedCode", "m_BaseDatabase_code=" + code + " " + value);
    }
}
