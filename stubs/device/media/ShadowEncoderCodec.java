package device.media;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device's video encoder input: Robolectric's MediaCodec shadow, plus the input
 * surface that an encoder hands to EGL. Each frame that EGL swaps into that surface
 * (ShadowEncoderEgl) enters the encoder as one input sample stamped with the frame's presentation
 * time, and end of input closes the stream, as a hardware encoder does.
 */
@Implements(MediaCodec.class)
public class ShadowEncoderCodec extends ShadowMediaCodec {
    static final Map<Surface, MediaCodec> INPUTS = new ConcurrentHashMap<>();
    private static final Map<MediaCodec, Long> LAST_PTS = new ConcurrentHashMap<>();

    @RealObject
    private MediaCodec codec;

    @Implementation
    protected Surface createInputSurface() {
        Surface surface = new Surface(new SurfaceTexture(0));
        INPUTS.put(surface, codec);
        return surface;
    }

    @Implementation
    protected void signalEndOfInputStream() {
        Long last = LAST_PTS.remove(codec);
        queue(codec, last == null ? 0L : last, true);
    }

    /** One swapped frame: the encoder's output sample names the frame and its time. */
    static void queueFrame(MediaCodec codec, long ptsUs) {
        LAST_PTS.put(codec, ptsUs);
        queue(codec, ptsUs, false);
    }

    private static void queue(MediaCodec codec, long ptsUs, boolean end) {
        int index = codec.dequeueInputBuffer(0);
        if (index < 0) {
            return;
        }
        ByteBuffer buffer = codec.getInputBuffer(index);
        buffer.clear();
        byte[] frame = ("frame@" + ptsUs).getBytes(StandardCharsets.US_ASCII);
        int size = 0;
        if (!end) {
            size = Math.min(frame.length, buffer.remaining());
            buffer.put(frame, 0, size);
        }
        codec.queueInputBuffer(index, 0, size, ptsUs,
                end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : MediaCodec.BUFFER_FLAG_KEY_FRAME);
    }
}
