package org.syvitro.video.storybeat.editor;

import android.util.Log;

/**
 * Writes its arguments to the debug log under the "UnusedCode" tag.
 */
public class DummyLogV {
    static void logEmpty() {}
    /**
     * Writes the flag as one debug line.
     */
    static void logBoolean(boolean flag) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_ZkbdsmvoCrknobZbyqbkw60=" + flag);
    }
    /**
     * Writes the flag and the value as two debug lines.
     */
    static void logBooleanDouble(boolean flag, double value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_Zk0=" + flag);
        Log.d("UnusedCode", "m_bdsmvoCrknobZbyqbkw701=" + value);
    }
}
