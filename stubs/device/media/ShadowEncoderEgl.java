package device.media;

import android.media.MediaCodec;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device's EGL: Robolectric's EGL14 shadow, plus the one thing an encoder's
 * window surface does on a device: a swap hands the drawn frame, with the time set by
 * eglPresentationTimeANDROID (ShadowEncoderEglExt), to the encoder behind the surface.
 */
@Implements(EGL14.class)
public class ShadowEncoderEgl extends ShadowEGL14 {
    static final Map<EGLSurface, Surface> WINDOWS = new ConcurrentHashMap<>();
    static final Map<EGLSurface, Long> TIMES_NS = new ConcurrentHashMap<>();

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs, int offset) {
        EGLSurface surface = ShadowEGL14.eglCreateWindowSurface(display, config, window, attribs, offset);
        if (window instanceof Surface) {
            WINDOWS.put(surface, (Surface) window);
        }
        return surface;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        Surface window = WINDOWS.get(surface);
        MediaCodec encoder = window == null ? null : ShadowEncoderCodec.INPUTS.get(window);
        if (encoder != null) {
            Long ns = TIMES_NS.get(surface);
            ShadowEncoderCodec.queueFrame(encoder, ns == null ? 0L : ns / 1000L);
        }
        return true;
    }
}
