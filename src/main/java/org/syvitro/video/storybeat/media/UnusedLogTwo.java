/*
 * Static helpers that write each argument to the debug log under the UnusedCode tag, one Log.d
 * call per argument. Values are joined to fixed labels by string concatenation, and a null String
 * argument appears as "null".
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class UnusedLogTwo {

    static void logFloatChar(float value, char ch) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc0=" + value);
        Log.d("UnusedCode", "m__YxvsxoBocyebmoc501=" + ch);
    }

    static void logStringFloatDouble(String text, float value, double number) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + text);
        Log.d("UnusedCode", "m__mvkcc_Yxvsx1=" + value);
        Log.d("UnusedCode", "m_oBocyebmoc602=" + number);
    }

    static void logDoubleIntBoolString(double number, int value, boolean boolA, String text) {
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + number);
        Log.d("UnusedCode", "m_con_mvkcc1=" + value);
        Log.d("UnusedCode", "m__YxvsxoBo2=" + boolA);
        Log.d("UnusedCode", "m_cyebmoc703=" + text);
    }
}
