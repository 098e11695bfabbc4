package device.media;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device's video codecs: Robolectric's MediaCodec shadow, plus the input surface
 * that an encoder hands to EGL. Each frame that EGL swaps into that surface (ShadowEncoderEgl) is
 * encoded by jcodec's H.264 encoder at the size the app configured, blank as GL draws nothing here,
 * with a key frame every i-frame-interval seconds, and enters the encoder as one input sample
 * stamped with the frame's presentation time; end of input closes the stream, as a hardware encoder
 * does. A video decoder (a video codec without an input surface) hands its samples out in
 * presentation order, holding back up to REORDER_DEPTH of them as a device's decoder holds back
 * the frames it reorders, and a frame it renders reaches its output surface's SurfaceTexture
 * (ShadowFrameTexture).
 */
@Implements(MediaCodec.class)
public class ShadowEncoderCodec extends ShadowMediaCodec {
    static final Map<Surface, MediaCodec> INPUTS = new ConcurrentHashMap<>();
    private static final Map<MediaCodec, Long> LAST_PTS = new ConcurrentHashMap<>();
    private static final int REORDER_DEPTH = 4;

    @RealObject
    private MediaCodec codec;
    private H264Encoder frameEncoder;
    private Picture frame;
    private ByteBuffer encoded;
    private Surface output;
    private final List<long[]> held = new ArrayList<>(); // {index, offset, size, ptsUs, flags}

    @Implementation
    protected Surface createInputSurface() {
        MediaFormat format = codec.getInputFormat();
        frame = Picture.create(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT), ColorSpace.YUV420J);
        // black: jcodec keeps each 8-bit value less 128
        Arrays.fill(frame.getPlaneData(0), (byte) -128);
        frameEncoder = H264Encoder.createH264Encoder();
        frameEncoder.setKeyInterval(Math.max(1, format.getInteger(MediaFormat.KEY_FRAME_RATE) * format.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL)));
        encoded = ByteBuffer.allocate(frameEncoder.estimateBufferSize(frame));
        Surface surface = new Surface(new SurfaceTexture(0));
        INPUTS.put(surface, codec);
        return surface;
    }

    @Implementation
    protected void signalEndOfInputStream() {
        Long last = LAST_PTS.remove(codec);
        queue(codec, last == null ? 0L : last, null, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    /** One swapped frame, encoded: the encoder's output sample is its H.264 access unit. */
    static void queueFrame(MediaCodec codec, long ptsUs) {
        LAST_PTS.put(codec, ptsUs);
        ShadowEncoderCodec shadow = Shadow.extract(codec);
        shadow.encoded.clear();
        VideoEncoder.EncodedFrame unit = shadow.frameEncoder.encodeFrame(shadow.frame, shadow.encoded);
        queue(codec, ptsUs, unit.getData(), unit.isKeyFrame() ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
    }

    private static void queue(MediaCodec codec, long ptsUs, ByteBuffer data, int flags) {
        int index = codec.dequeueInputBuffer(0);
        if (index < 0) {
            return;
        }
        ByteBuffer buffer = codec.getInputBuffer(index);
        buffer.clear();
        int size = 0;
        if (data != null) {
            size = Math.min(data.remaining(), buffer.remaining());
            data.limit(data.position() + size);
            buffer.put(data);
        }
        codec.queueInputBuffer(index, 0, size, ptsUs, flags);
    }

    @Implementation
    protected void native_queueInputBuffer(int index, int offset, int size, long ptsUs, int flags) {
        String mime = frameEncoder != null ? null : getInputFormat().getString(MediaFormat.KEY_MIME);
        if (mime == null || !mime.startsWith("video/")) {
            super.native_queueInputBuffer(index, offset, size, ptsUs, flags);
            return;
        }
        boolean end = (flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        held.add(new long[] {index, offset, size, end ? Long.MAX_VALUE : ptsUs, flags});
        while (held.size() > (end ? 0 : REORDER_DEPTH)) {
            long[] first = held.get(0);
            for (long[] sample : held) {
                first = sample[3] < first[3] ? sample : first;
            }
            held.remove(first);
            super.native_queueInputBuffer((int) first[0], (int) first[1], (int) first[2], end && first[3] == Long.MAX_VALUE ? ptsUs : first[3], (int) first[4]);
        }
    }

    @Implementation(minSdk = 27)
    protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto,
            @ClassName("android.os.IHwBinder") Object descrambler, int flags) {
        output = surface;
        super.native_configure(keys, values, surface, crypto, descrambler, flags);
    }

    /** A frame rendered to a decoder's output surface reaches its SurfaceTexture's listener. */
    @Implementation
    protected void releaseOutputBuffer(int index, boolean render) {
        super.releaseOutputBuffer(index, render);
        if (render && output != null) {
            ShadowFrameTexture.frameAvailable(output);
        }
    }

    @Implementation
    protected void native_flush() {
        held.clear();
        super.native_flush();
    }
}
