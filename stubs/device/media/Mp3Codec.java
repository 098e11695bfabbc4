package device.media;

import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.shadows.ShadowMediaCodec;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Stand-in for the device's MP3 decoder: each input buffer holds one MP3 frame (as the extractor
 * hands them out), which a pure-Java decoder turns into 16-bit little-endian PCM. The decoder keeps
 * its state between frames, as Layer III needs, and is reset when a codec is configured.
 */
final class Mp3Codec implements ShadowMediaCodec.CodecConfig.Codec {
    private FrameStream frames;
    private Bitstream bitstream;
    private Decoder decoder;

    @Override
    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        frames = new FrameStream();
        bitstream = null;
        decoder = new Decoder();
    }

    @Override
    public void process(ByteBuffer in, ByteBuffer out) {
        if (!in.hasRemaining()) {
            return;
        }
        byte[] frame = new byte[in.remaining()];
        in.get(frame);
        frames.add(frame);
        try {
            if (bitstream == null) {
                bitstream = new Bitstream(frames);
            }
            Header header = bitstream.readFrame();
            if (header == null) {
                return;
            }
            SampleBuffer pcm = (SampleBuffer) decoder.decodeFrame(header, bitstream);
            bitstream.closeFrame();
            out.order(ByteOrder.LITTLE_ENDIAN);
            short[] samples = pcm.getBuffer();
            for (int i = 0; i < pcm.getBufferLength(); i++) {
                out.putShort(samples[i]);
            }
        } catch (Exception e) {
            throw new IllegalStateException("MP3 frame not decoded", e);
        }
    }

    /** The frames handed in so far, as one stream; it ends where the handed-in data ends. */
    private static final class FrameStream extends InputStream {
        private byte[] data = new byte[0];
        private int position;

        void add(byte[] frame) {
            byte[] joined = new byte[data.length - position + frame.length];
            System.arraycopy(data, position, joined, 0, data.length - position);
            System.arraycopy(frame, 0, joined, data.length - position, frame.length);
            data = joined;
            position = 0;
        }

        @Override
        public int read() {
            return position < data.length ? data[position++] & 0xff : -1;
        }

        @Override
        public int read(byte[] b, int off, int len) {
            if (position >= data.length) {
                return -1;
            }
            int n = Math.min(len, data.length - position);
            System.arraycopy(data, position, b, off, n);
            position += n;
            return n;
        }

        @Override
        public int available() {
            return data.length - position;
        }
    }
}
