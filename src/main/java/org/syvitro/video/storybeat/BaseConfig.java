package org.syvitro.video.storybeat;

import android.util.Log;

/**
 * Base of TrackCatalog: writes each value to the debug log under one fixed tag.
 */
public class BaseConfig {

    static void prepare() {
    }

    static void logFlags(boolean first, String name, boolean second, float value) {
        Log.d("UnusedCode", name + "=" + first + " " + second + " " + value);
    }

    static void logDouble(double value) {
        Log.d("UnusedCode", "m_BaseConfig_double=" + value);
    }
}
