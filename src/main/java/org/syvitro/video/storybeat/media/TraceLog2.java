/*
 * Static helpers that write their arguments to the Android debug log with Log.d, one labelled line
 * per value in parameter order; noOp does nothing and nothing is stored.
 */
package org.syvitro.video.storybeat.media;

/** Logs a few values for debugging. */
public class TraceLog2 {
    static void logStringFloats(String header, float upperLimit, float lowerLimit) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + header);
        android.util.Log.d("UnusedCode", "m_vkcc_CsxqvoZsm1=" + upperLimit);
        android.util.Log.d("UnusedCode", "m_DrowoWkxkqob502=" + lowerLimit);
    }

    /**
     * Booleans print as true or false through string concatenation.
     */
    static void logMixedFlags(double searchComplexity, float maxSearchRadius, boolean reverse, boolean isActive) {
        android.util.Log.d("UnusedCode", "m_Hqfxx_execo0=" + searchComplexity);
        android.util.Log.d("UnusedCode", "m_n_mvkcc_Csx1=" + maxSearchRadius);
        android.util.Log.d("UnusedCode", "m_qvoZsmDrowo2=" + reverse);
        android.util.Log.d("UnusedCode", "m_Wkxkqob60123=" + isActive);
    }

    static void noOp() {}
}
