/*
 * Static helpers that write their arguments to the debug log under the UnusedCode tag, one Log.d
 * call per argument with a fixed label. Primitive values are turned into text by string
 * concatenation, and a null String argument is logged as "null".
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class UnusedLogSeven {

    static void logDoubleFloat(double number, float value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mv0=" + number);
        Log.d("UnusedCode", "m_kcc_BkdoKqoxd501=" + value);
    }

    static void logBooleanDoubleBoolean(boolean flagA, double number, boolean flagB) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + flagA);
        Log.d("UnusedCode", "m_on_mvkcc_B1=" + number);
        Log.d("UnusedCode", "m_kdoKqoxd602=" + flagB);
    }

    static void logCharBooleanStringFloat(char ch, boolean flag, String text, float value) {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + ch);
        Log.d("UnusedCode", "m_econ_mvk1=" + flag);
        Log.d("UnusedCode", "m_cc_BkdoK2=" + text);
        Log.d("UnusedCode", "m_qoxd70123=" + value);
    }
}
