/*
 * Writes values to the Android debug log under a single fixed tag. logDoubles emits two doubles
 * and a float, and logMixed a char, boolean, double and string, each on its own line after a fixed
 * label; noOp has no effect.
 */
package org.syvitro.video.storybeat;

import android.util.Log;

public class ValueLogger {
    static void logDoubles(double first, float second, double third) {
        Log.d("UnusedCode", "m_Hqfxx_execo0=" + first );
        Log.d("UnusedCode", "m_n_mvkcc_Vyk1=" + second );
        Log.d("UnusedCode", "m_nobZkbkw5012=" + third );
    }

    static void logMixed(char charValue, boolean flag, double number, String text) {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + charValue );
        Log.d("UnusedCode", "m_econ_mvk1=" + flag );
        Log.d("UnusedCode", "m_cc_Vykno2=" + number );
        Log.d("UnusedCode", "m_bZkbkw603=" + text );
    }

    static void noOp() {
        // no-op
    }

}
