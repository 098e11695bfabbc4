/*
 * Writes its arguments to the Android debug log under one fixed tag, one Log.d line per argument
 * in argument order, each line a key built from joined string literals followed by '=' and the
 * value turned into text by string concatenation.
 */
package org.syvitro.video.storybeat;

import android.util.Log;

public class DebugDump {

    static void logIntPair(int val1, int val2) {
        Log.d("UnusedCode", "m_" +
                "Hqfxx_exe" +
                "con_mvkcc_" +
                "0" + "=" + val1);

        Log.d("UnusedCode", "m_" +
                "LkcoPsvdob" +
                "Wkxkqob" +
                "50" + "1=" + val2);
    }

    /**
     * A char is appended as the character itself, a double through its decimal string and a
     * boolean as true or false.
     */
    static void logCharDoubleBool(char c, double d, boolean b) {
        Log.d("UnusedCode", "m_" +
                "Hqfxx_exe" +
                "con_" +
                "0" + "=" + c);

        Log.d("UnusedCode", "m_" +
                "mvkcc_LkcoPsv" +
                "1" + "=" + d);

        Log.d("UnusedCode", "m_dobW" +
                "kxkqob" +
                "601" + "2=" + b);
    }

    static void logBoolIntDoubleChar(boolean b, int i, double d, char c) {
        Log.d("UnusedCode", "m_" +
                "Hqfxx_exe" +
                "c" +
                "0=" + b);

        Log.d("UnusedCode", "m_" +
                "on_mvk" +
                "cc_" +
                "L" +
                "1=" + i);

        Log.d("UnusedCode", "m_kco" +
                "PsvdobW" +
                "2" + "=" + d);

        Log.d("UnusedCode", "m_kxkqob" +
                "7" +
                "0123=" + c);
    }

}
