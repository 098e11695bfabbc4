/*
 * Static helpers that write char, boolean and double values to the Android debug log under one
 * fixed tag, one line per value; MusicEntity calls them when it is initialized.
 */
package org.syvitro.video.storybeat.music.store.bean;

import android.util.Log;

public class DebugCharLogger {

    static void logMixed(char c, boolean b, double d, char e) {
        Log.d("UnusedCode", "m_Hqfxx_ex0="+c);
        Log.d("UnusedCode", "m_econ_mvk1="+b);
        Log.d("UnusedCode", "m_cc_Wecsm2="+d);
        Log.d("UnusedCode", "m_Oxdsdi503="+e);
    }

    static void empty() {
    }

    static void logChar(char c) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_WecsmOxdsdi70="+c);
    }
}
