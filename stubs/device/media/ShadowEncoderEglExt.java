package device.media;

import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's EGL extension: keeps the presentation time that the app sets on a
 * window surface for its next swap.
 */
@Implements(EGLExt.class)
public class ShadowEncoderEglExt {
    @Implementation
    protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long nsecs) {
        ShadowEncoderEgl.TIMES_NS.put(surface, nsecs);
        return true;
    }
}
