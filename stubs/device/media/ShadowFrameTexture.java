package device.media;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceTexture;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device's SurfaceTexture consumer: Robolectric's SurfaceTexture shadow, which
 * keeps what the native side keeps of each texture, so that a frame that a video decoder renders
 * into a Surface made from the texture reaches its OnFrameAvailableListener, as on a device.
 */
@Implements(SurfaceTexture.class)
public class ShadowFrameTexture extends ShadowSurfaceTexture {
    private static final Map<String, WeakReference<SurfaceTexture>> TEXTURES = new ConcurrentHashMap<>();

    @Implementation
    protected void nativeInit(boolean detached, int texture, boolean singleBuffered, WeakReference<SurfaceTexture> self) {
        TEXTURES.put(self.get().toString(), self);
    }

    /** A frame queued into the Surface: the texture it was made from (its name) hears of it. */
    static void frameAvailable(Surface surface) {
        WeakReference<SurfaceTexture> texture = TEXTURES.get(ReflectionHelpers.<String>getField(surface, "mName"));
        if (texture != null) {
            ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                    ReflectionHelpers.ClassParameter.from(WeakReference.class, texture));
        }
    }
}
