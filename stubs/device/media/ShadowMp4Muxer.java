package device.media;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.boxes.MovieBox;
import org.jcodec.containers.mp4.boxes.TrakBox;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.containers.mp4.muxer.PCMMP4MuxerTrack;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device's MP4 muxer: Robolectric's MediaMuxer shadow, whose file jcodec's MP4
 * muxer writes as a real MP4 container. An H.264 track ("video/avc", the encoder's access units
 * with their parameter sets in band) is written as H.264; each sample lasts until the next one,
 * the last as long as the one before it. A sound track is written as 16-bit PCM at the track
 * format's rate and channels: the device's AAC encoder stand-in hands on the PCM it is given, as
 * no Java AAC encoder is served. stop() writes the file's index (moov).
 */
@Implements(MediaMuxer.class)
public class ShadowMp4Muxer extends ShadowMediaMuxer {
    private static final Map<Long, Output> OUTPUTS = new ConcurrentHashMap<>();

    @RealObject
    private MediaMuxer muxer;

    @Implementation
    protected void __constructor__(String path, int format) throws IOException {
        super.__constructor__(path, format);
        OUTPUTS.put(ReflectionHelpers.<Long>getField(muxer, "mNativeObject"), new Output(new File(path)));
    }

    @Implementation
    protected static int nativeAddTrack(long handle, String[] keys, Object[] values) {
        MediaFormat format = new MediaFormat();
        for (int i = 0; i < keys.length; i++) {
            if (values[i] instanceof Integer) {
                format.setInteger(keys[i], (Integer) values[i]);
            } else if (values[i] instanceof String) {
                format.setString(keys[i], (String) values[i]);
            }
        }
        return OUTPUTS.get(handle).addTrack(format);
    }

    @Implementation
    protected static void nativeWriteSampleData(long handle, int track, ByteBuffer buffer, int offset, int size, long ptsUs, int flags) {
        ByteBuffer data = ByteBuffer.allocate(size);
        ByteBuffer source = buffer.duplicate();
        source.limit(offset + size).position(offset);
        data.put(source).flip();
        try {
            OUTPUTS.get(handle).tracks.get(track).write(data, ptsUs, (flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0);
        } catch (IOException e) {
            throw new IllegalStateException("sample not written", e);
        }
    }

    @Implementation
    protected static void nativeStop(long handle) {
        ShadowMediaMuxer.nativeStop(handle);
        Output output = OUTPUTS.remove(handle);
        try {
            for (Track track : output.tracks) {
                track.finish();
            }
            // the movie lasts as long as its longest track (jcodec gives it the video track's length)
            MovieBox movie = output.mp4.finalizeHeader();
            long longest = 0L;
            for (TrakBox trak : movie.getTracks()) {
                longest = Math.max(longest, trak.getDuration());
            }
            movie.setDuration(longest);
            output.mp4.storeHeader(movie);
            output.channel.close();
        } catch (IOException e) {
            throw new IllegalStateException("MP4 not finished", e);
        }
    }

    /** The MP4 file being written, and its tracks in the order the app added them. */
    private static final class Output {
        final FileChannelWrapper channel;
        final MP4Muxer mp4;
        final List<Track> tracks = new ArrayList<>();

        Output(File file) throws IOException {
            channel = NIOUtils.writableChannel(file);
            mp4 = MP4Muxer.createMP4MuxerToChannel(channel);
        }

        int addTrack(MediaFormat format) {
            Track track = new Track();
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(mime)) {
                Size size = new Size(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT));
                track.video = mp4.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(size, ColorSpace.YUV420));
            } else if (mime.startsWith("audio/")) {
                track.sound = mp4.addPCMAudioTrack(new AudioFormat(format.getInteger(MediaFormat.KEY_SAMPLE_RATE), 16,
                        format.getInteger(MediaFormat.KEY_CHANNEL_COUNT), true, false));
            } else {
                throw new IllegalArgumentException("unsupported track " + mime);
            }
            tracks.add(track);
            return tracks.size() - 1;
        }
    }

    /** One track: H.264 samples, each written once the next gives its length, or PCM. */
    private static final class Track {
        MuxerTrack video;
        PCMMP4MuxerTrack sound;
        private Packet pending;
        private long lastDurationUs;
        private long frames;

        void write(ByteBuffer data, long ptsUs, boolean key) throws IOException {
            if (sound != null) {
                sound.addSamples(data);
                return;
            }
            if (pending != null) {
                flush(ptsUs - pending.getPts());
            }
            pending = Packet.createPacket(data, ptsUs, 1000000, 0L, frames++, key ? Packet.FrameType.KEY : Packet.FrameType.INTER, null);
        }

        private void flush(long durationUs) throws IOException {
            pending.setDuration(durationUs);
            lastDurationUs = durationUs;
            video.addFrame(pending);
            pending = null;
        }

        void finish() throws IOException {
            if (pending != null) {
                flush(lastDurationUs);
            }
        }
    }
}
