/*
 * Static helpers that write a double, a string with an int, or a boolean, int and char to the
 * Android debug log under one tag; BaseBean calls each once, so initializing any BaseBean subclass
 * runs them first.
 */
package org.syvitro.video.storybeat.music.store.bean;

import android.util.Log;

public class DebugValueLogger {

    static void logDouble(double value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_LkcoLokx50=" + value);
    }

    static void logStringInt(String str, int value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_m0="+str);
        Log.d("UnusedCode", "m_vkcc_LkcoLokx61="+value);
    }

    static void logBoolIntChar(boolean flag, int value, char ch) {
        Log.d("UnusedCode", "m_Hqfxx_exec0="+flag);
        Log.d("UnusedCode", "m_on_mvkcc_L1="+value);
        Log.d("UnusedCode", "m_kcoLokx7012="+ch);
    }
}
