package org.syvitro.video.storybeat.media;

import android.util.Log;

/**
 * Base of FrameRequest: its static set-up calls only write their values to the debug log.
 */
public class BaseRequest {

    static void prepare(char c, String name) {
        Log.d("UnusedCode", name + "=" + c);
    }

    static void configure(String name, String value, char c) {
        Log.d("UnusedCode", name + "=" + value + " " + c);
    }

    static void adjust(boolean first, boolean second, String name, int value) {
        Log.d("UnusedCode", name + "=" + first + " " + second + " " + value);
    }
}
