package device.media;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import android.net.Uri;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * The device's codecs, for the start and the tests. Robolectric's MediaCodec shadow stands for each
 * codec and passes its input through as its output: so an "audio/raw" decoder yields the PCM it is
 * given, the AAC encoder's samples are the PCM of the mixed WAV (no Java AAC encoder is served),
 * the H.264 encoder's samples are the frames that jcodec encodes as they are swapped into its input
 * surface (ShadowEncoderCodec) and the H.264 decoder hands its samples out in presentation order;
 * the MP3 and AAC decoders decode for real (Mp3Codec, AacCodec). install() lists them in
 * MediaCodecList (where the exporter looks for an encoder) with input buffers as large as the app
 * asks for, and lets MediaPlayer play each real audio or video file for its length. The device.media
 * shadows must be in Robolectric's configuration (robolectric.properties "shadows=").
 */
public final class DeviceCodecs {
    private static final int BUFFER_SIZE = 65536;

    private DeviceCodecs() {
    }

    public static void install() {
        ShadowMediaCodec.CodecConfig.Codec passThrough = new ShadowMediaCodec.CodecConfig.Codec() {
            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
                out.put(in);
            }
        };
        ShadowMediaCodec.CodecConfig config = new ShadowMediaCodec.CodecConfig(BUFFER_SIZE, BUFFER_SIZE, passThrough);
        add("c2.standin.avc.encoder", MediaFormat.MIMETYPE_VIDEO_AVC, true, config);
        add("c2.standin.aac.encoder", MediaFormat.MIMETYPE_AUDIO_AAC, true, config);
        add("c2.standin.avc.decoder", MediaFormat.MIMETYPE_VIDEO_AVC, false, config);
        add("c2.standin.raw.decoder", MediaFormat.MIMETYPE_AUDIO_RAW, false, config);
        add("c2.standin.mp3.decoder", MediaFormat.MIMETYPE_AUDIO_MPEG, false,
                new ShadowMediaCodec.CodecConfig(BUFFER_SIZE, BUFFER_SIZE, new Mp3Codec()));
        add("c2.standin.aac.decoder", MediaFormat.MIMETYPE_AUDIO_AAC, false,
                new ShadowMediaCodec.CodecConfig(BUFFER_SIZE, BUFFER_SIZE, new AacCodec()));
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return playable(ReflectionHelpers.<String>getField(source, "dataSource"));
            }
        });
    }

    /** A MediaPlayer plays a real audio or video file for its real length; others fail to prepare. */
    private static ShadowMediaPlayer.MediaInfo playable(String source) {
        String path = source.startsWith("file:") ? Uri.parse(source).getPath() : source;
        List<MediaTrack> tracks = MediaTrack.open(path);
        long ms = !tracks.isEmpty() ? tracks.get(0).durationUs / 1000L : MediaFileInfo.read(new File(path)).durationMs;
        return ms > 0 ? new ShadowMediaPlayer.MediaInfo((int) ms, 0) : null;
    }

    private static void add(String name, String mime, boolean encoder, ShadowMediaCodec.CodecConfig config) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder builder = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format)
                .setIsEncoder(encoder);
        if (mime.startsWith("video/")) {
            builder.setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface});
        }
        MediaCodecInfo.CodecCapabilities capabilities = builder.build();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName(name).setIsEncoder(encoder).setCapabilities(capabilities).build());
        if (encoder) {
            ShadowMediaCodec.addEncoder(name, config);
            ShadowMediaCodec.addEncoder(mime, config);
        } else {
            ShadowMediaCodec.addDecoder(name, config);
            ShadowMediaCodec.addDecoder(mime, config);
        }
    }
}
