/*
 * Checks EGL's error state after an EGL call: eglGetError returns and clears the calling thread's
 * last error, and any value other than EGL_SUCCESS is logged in hex after the given label, then
 * raised as a RuntimeException.
 */
package org.syvitro.video.storybeat.media;

import android.opengl.EGL14;
import android.util.Log;

/**
 * Helper functions
 */
public class EglUtils extends BaseHelper implements ErrorChecker {
    private static float level;

    static {
        BaseHelper.prepare();
        BaseHelper.configure(2893.0F);
        BaseHelper.adjust('b', 1536);
        level = 301.0F;
    }

    public static void checkEglError(float weight, String source, String label) {
        final int error;
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            Log.e("C_xg_LqZynq_xg_sb", label + ": eglGetError: 0x" + Integer.toHexString(error));
            throw new RuntimeException("eglGetError encountered (see log)");
        }
    }
}
