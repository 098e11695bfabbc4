/*
 * Static logging helper that writes info and error messages to Logcat under the shared TAG, or
 * under a tag the caller gives, but only while enabled is true. The static initializer sets TAG to
 * "Test", and enabled starts false, so nothing is logged until setEnabled turns it on.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

public class DebugLog3 extends DebugLogFloats {
    public static String TAG;
    public static boolean enabled;

    private static float callCount;
    private static String pendingTag;

    static {
        TAG = "Test";
        logFloat(3013.0F);
        logStringFlag("m_Hqfxx_execon_m0", true);
        logDoubleIntString(1196.0, 1200, "m__VyqEdsv72");
        callCount = 649.0F;
        pendingTag = "m_aur";
    }

    public static void setEnabled(double arg0, String arg1, int arg2, boolean e) {
        enabled = e;
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    /**
     * Unlike info and error, this logs under the given tag rather than TAG, but it is still gated
     * by enabled.
     */
    public static void logTagged(String tag, String msg) {
        callCount += 1;
        pendingTag = null;
        callCount += 1;
        if (enabled) {
            Log.i(tag, msg);
        }
        callCount += 1;
        pendingTag = null;
        callCount += 1;
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(TAG, msg);
        }
    }
}
