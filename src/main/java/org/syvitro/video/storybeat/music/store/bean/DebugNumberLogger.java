/*
 * Static helpers that write numbers and a boolean to the Android debug log under one fixed tag,
 * one line per value; MusicResponse calls all three when its class is initialized.
 */
package org.syvitro.video.storybeat.music.store.bean;

import android.util.Log;

public class DebugNumberLogger {

    static void logNumbers(double a, int b, double c, double d) {
        Log.d("UnusedCode", "m_Hqfxx_exe0="+a);
        Log.d("UnusedCode", "m_con_mvkcc1="+b);
        Log.d("UnusedCode", "m__WecsmBoc2="+c);
        Log.d("UnusedCode", "m_zyxco50123="+d);
    }

    static void empty() {
    }

    static void logBoolean(boolean flag) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_WecsmBoczyxco70="+flag);
    }
}
