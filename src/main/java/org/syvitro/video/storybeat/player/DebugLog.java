/*
 * Writes its arguments to the Android debug log under one fixed tag, one Log.d call per argument,
 * each prefixed by its own fixed label.
 */
package org.syvitro.video.storybeat.player;

import android.util.Log;

public class DebugLog {

    static void logFloat(float f){
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_KensyMyxfobdZkbkw50="+f);
    }
    static void logIntAndChar(int i, char c){
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_0="+i);
        Log.d("UnusedCode", "m_KensyMyxfobdZkbkw601="+c);
    }
    static void logCharStringInt(char c, String s, int i){
        Log.d("UnusedCode", "m_Hqfxx_execon_0="+c);
        Log.d("UnusedCode", "m_mvkcc_KensyMy1="+s);
        Log.d("UnusedCode", "m_xfobdZkbkw7012="+i);
    }
}
