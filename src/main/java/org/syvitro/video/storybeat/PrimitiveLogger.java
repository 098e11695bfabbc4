/*
 * Sends a double, an int and two chars, or one string, to the Android debug log under one shared
 * tag, one Log.d line per value with a fixed label prefix; noOp has no effect.
 */
package org.syvitro.video.storybeat;

import android.util.Log;

public class PrimitiveLogger {
    static void logPrimitives(double number, int count, char firstChar, char secondChar) {
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + number );
        Log.d("UnusedCode", "m_con_mvkcc1=" + count );
        Log.d("UnusedCode", "m__Wevdszvo2=" + firstChar );
        Log.d("UnusedCode", "m_DkcuEdsv53=" + secondChar );
    }

    static void logString(String str) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_WevdszvoDkcuEdsv70=" + str );
    }

    static void noOp() {
        // no-op
    }

}
