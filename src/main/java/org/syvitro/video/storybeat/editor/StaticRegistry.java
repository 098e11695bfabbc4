/*
 * Static helpers that write each argument to the Android debug log as its own entry under one tag.
 * Nothing is stored.
 */
package org.syvitro.video.storybeat.editor;

import android.util.Log;

/**
 * Debug logging helpers under the tag UnusedCode.
 */
public class StaticRegistry {

    static void registerInt(int value) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + value);
    }

    static void registerFlag(char c, boolean flag) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + c);
        Log.d("UnusedCode", "m__mvkcc_QZEPs1=" + flag);
    }

    /**
     * Three entries, in argument order.
     */
    static void registerKeys(String first, String second, char c) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + first);
        Log.d("UnusedCode", "m__mvkcc_QZEPs1=" + second);
        Log.d("UnusedCode", "m_vdobPkmdybi72=" + c);
    }
}
