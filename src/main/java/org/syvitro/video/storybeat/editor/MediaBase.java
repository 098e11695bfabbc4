package org.syvitro.video.storybeat.editor;

import android.util.Log;

/**
 * Writes its arguments to the debug log under the "UnusedCode" tag.
 */
public class MediaBase {
    static void init() {
    }

    static void init(boolean flag) {
        Log.d("UnusedCode", "flag=" + flag);
    }

    static void init(float value, int count) {
        Log.d("UnusedCode", "value=" + value);
        Log.d("UnusedCode", "count=" + count);
    }
}
