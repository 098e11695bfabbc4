/*
 * Static helpers that write doubles, floats and flags to the Android debug log under one fixed
 * tag, one line per value; logEmpty has no effect.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class DoubleTraceLog {
    static void logValues(double value, boolean flag, float amount, boolean otherFlag)
    {
        Log.d("UnusedCode", "m_Hqfxx_execo0=" + value);
        Log.d("UnusedCode", "m_n_mvkcc_Klc1=" + flag);
        Log.d("UnusedCode", "m_dbkmdZkbdsm2=" + amount);
        Log.d("UnusedCode", "m_voCicdow5013=" + otherFlag);
    }

    static void logDouble(double value)
    {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_KlcdbkmdZkbdsmvoCicdow70=" + value);
    }

    static void logEmpty()
    {
        ;
    }
}
