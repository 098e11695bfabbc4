/*
 * Logs doubles, booleans, chars, a float and an int at debug level under a fixed tag, one message
 * per argument in argument order, each a literal key joined to '=' and the value's text.
 */
package org.syvitro.video.storybeat;

import android.util.Log;

public class DebugProbe {

    static void logDoubleBool(double d, boolean b) {
        Log.d("UnusedCode", "m_" +
                "Hqfxx_exe" +
                "con_mv" +
                "0" + "=" + d);
        Log.d("UnusedCode", "m_" +
                "kcc_NLSxcdkxmo" +
                "51" + "=" + b);
    }

    static void logBoolDoubleChar(boolean b, double d, char c) {
        Log.d("UnusedCode", "m_" +
                "Hqfxx_exe" +
                "c" +
                "0=" + b);

        Log.d("UnusedCode", "m_" +
                "on_" +
                "mvkcc_N" +
                "1" + "=" + d);

        Log.d("UnusedCode", "m_" +
                "LSxcdkxmo" +
                "6" + "2=" + c);
    }

    /**
     * The float goes through Float.toString, so 0.1f shows as 0.1 while 1e-5f shows in exponent
     * form as 1.0E-5.
     */
    static void logCharBoolFloatInt(char c, boolean b, float f, int i) {
        Log.d("UnusedCode", "m_" +
                "Hqfxx_ex" +
                "0=" + c);

        Log.d("UnusedCode", "m_" +
                "econ_mvk" +
                "1=" + b);

        Log.d("UnusedCode", "m_" +
                "cc_NLSxc" +
                "2=" + f);

        Log.d("UnusedCode", "m_" +
                "dkxmo" +
                "70" + "13=" + i);
    }

}
