/*
 * Writes each argument to the Android debug log with Log.d, one line per value in parameter order,
 * each made of a fixed label joined to the value by string concatenation; the methods are static
 * and keep no state.
 */
package org.syvitro.video.storybeat.media;

/** Logs a few values under the "UnusedCode" tag. */
public class DebugLog3 {
    static void logStringFloat(String imagePath, float index) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + imagePath);
        android.util.Log.d("UnusedCode", "m_vkcc_BckEdsvc51=" + index);
    }

    static void logBoolDoubles(boolean working, double worstRatio, double idealRatio) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_exec0=" + working);
        android.util.Log.d("UnusedCode", "m_on_mvkcc_B1=" + worstRatio);
        android.util.Log.d("UnusedCode", "m_ckEdsvc6012=" + idealRatio);
    }

    /**
     * selectedIndex is a char, so the log shows the character itself, not its numeric code.
     */
    static void logMixedValues(char selectedIndex, double vertexCount, float outlierRatio, int index) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_e0=" + selectedIndex);
        android.util.Log.d("UnusedCode", "m_xecon_m1=" + vertexCount);
        android.util.Log.d("UnusedCode", "m_vkcc_Bc2=" + outlierRatio);
        android.util.Log.d("UnusedCode", "m_kEdsvc73=" + index);
    }
}
