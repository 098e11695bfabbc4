/*
 * Writes its arguments to the debug log under the "UnusedCode" tag, each call's values on one
 * space-separated line; logDefault writes nothing.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class BoolIntTraceLog {

    static void logDefault() {
    }

    static void logCharBoolFloatInt(char code, boolean flag, float value, int count) {
        Log.d("UnusedCode", "m_BoolIntTraceLog=" + code + " " + flag + " " + value + " " + count);
    }

    static void logBoolIntBool(boolean first, int value, boolean second) {
        Log.d("UnusedCode", "m_BoolIntTraceLog_flags=" + first + " " + value + " " + second);
    }
}
