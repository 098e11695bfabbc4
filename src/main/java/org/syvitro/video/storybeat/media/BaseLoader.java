package org.syvitro.video.storybeat.media;

import android.util.Log;

/**
 * Base of VideoThumbnailLoader: its static set-up calls only write their values to the debug log.
 */
public class BaseLoader {

    static void prepare() {
    }

    static void configure(char c) {
        Log.d("UnusedCode", "m_BaseLoader_char=" + c);
    }

    static void adjust(float value, String name) {
        Log.d("UnusedCode", name + "=" + value);
    }
}
