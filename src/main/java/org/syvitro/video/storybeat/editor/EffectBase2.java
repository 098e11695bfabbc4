/*
 * Static helpers that write each argument to the Android debug log as a separate entry under one
 * tag. Each entry's label gives the argument's type and its zero-based position.
 */
package org.syvitro.video.storybeat.editor;

import android.util.Log;

/**
 * Debug-log helpers: each argument is written as its own line under one tag.
 */
public class EffectBase2 {
    static void logDoubleFloat(double value, float amount) {
        Log.d("UnusedCode", "m_logDouble0=" + value);
        Log.d("UnusedCode", "m_logFloat1=" + amount);
    }

    static void logBooleanIntFloat(boolean flag, int value, float amount) {
        Log.d("UnusedCode", "m_logBoolean0=" + flag);
        Log.d("UnusedCode", "m_logInt1=" + value);
        Log.d("UnusedCode", "m_logFloat2=" + amount);
    }

    /**
     * Four Log.d calls, so four entries appear in argument order.
     */
    static void logCharBooleanIntBoolean(char ch, boolean flag, int value, boolean other) {
        Log.d("UnusedCode", "m_logChar0=" + ch);
        Log.d("UnusedCode", "m_logBoolean1=" + flag);
        Log.d("UnusedCode", "m_logInt2=" + value);
        Log.d("UnusedCode", "m_logBoolean3=" + other);
    }
}
