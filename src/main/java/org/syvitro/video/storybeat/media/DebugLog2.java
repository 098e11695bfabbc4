/*
 * Static helpers that write each argument as its own debug log entry under one tag, one Log.d call
 * per value, with no return value.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class DebugLog2 {
    
    static void logCharAndString(char paramChar, String paramString) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_Q0=" + paramChar);
        Log.d("UnusedCode", "m_vsnoZobsogSmyxWynov51=" + paramString);
    }

    static void logStrings(String paramString1, String paramString2,
            char paramChar) {
        Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + paramString1);
        Log.d("UnusedCode", "m_vkcc_QvsnoZobs1=" + paramString2);
        Log.d("UnusedCode", "m_ogSmyxWynov6012=" + paramChar);
    }

    /**
     * Writes four entries in argument order: both flags, the string, then the int.
     */
    static void logFlags(boolean paramBoolean1, boolean paramBoolean2,
            String paramString, int paramInt) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + paramBoolean1);
        Log.d("UnusedCode", "m_on_mvkcc_Q1=" + paramBoolean2);
        Log.d("UnusedCode", "m_vsnoZobsog2=" + paramString);
        Log.d("UnusedCode", "m_SmyxWynov73=" + paramInt);
    }
}
