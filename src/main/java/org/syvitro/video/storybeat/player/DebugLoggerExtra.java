/*
 * Writes debug lines to Logcat at debug level under one shared tag. Each line is a fixed prefix
 * joined with one argument. logChars writes two lines and logMixed three, in argument order.
 */
package org.syvitro.video.storybeat.player;

import android.util.Log;

public class DebugLoggerExtra {
    static void logString(String str) {
        String message = "m_Hqfxx_execon_mvkcc_Cdybo50=" + str;
        Log.d("UnusedCode", message);
    }

    static void logChars(char a, char b) {
        String tag = "UnusedCode";

        String valueA = "m_Hqfxx_execon_0=" + a;
        Log.d(tag, valueA);

        String valueB = "m_mvkcc_Cdybo601=" + b;
        Log.d(tag, valueB);
    }

    static void logMixed(double d, int i, double d2) {
        String tag = "UnusedCode";

        double dValue = d;
        String dMessage = "m_Hqfxx_exe0=" + dValue;
        Log.d(tag, dMessage);

        int iValue = i;
        String iMessage = "m_con_mvkcc1=" + iValue;
        Log.d(tag, iMessage);

        double d2Value = d2;
        String d2Message = "m__Cdybo7012=" + d2Value;
        Log.d(tag, d2Message);
    }
}
