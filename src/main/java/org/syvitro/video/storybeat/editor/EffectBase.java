package org.syvitro.video.storybeat.editor;

import android.util.Log;

/**
 * Debug-log helpers: each argument is written as its own line under one tag.
 */
public class EffectBase {
    static void traceFloat(float value) {
        Log.d("UnusedCode", "m_traceFloat0=" + value);
    }

    static void traceIntAndChar(int value, char ch) {
        Log.d("UnusedCode", "m_traceInt0=" + value);
        Log.d("UnusedCode", "m_traceChar1=" + ch);
    }

    static void traceCharAndDoubles(char ch, double first, double second) {
        Log.d("UnusedCode", "m_traceChar0=" + ch);
        Log.d("UnusedCode", "m_traceDouble1=" + first);
        Log.d("UnusedCode", "m_traceDouble2=" + second);
    }
}
