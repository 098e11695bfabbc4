package device.media;

import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Stand-in for the device's MediaMetadataRetriever: Robolectric's shadow, which also answers for a
 * real media file (MediaTrack: WAV, MP3 or MP4) its length and whether it has sound and picture,
 * and for a video its frame size and rotation (MediaFileInfo, from its header), as a device does;
 * an H.264 video's frames are its real pictures, decoded by jcodec's H.264 decoder.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowFileMetadataRetriever extends ShadowMediaMetadataRetriever {
    private MediaTrack video;

    @Implementation
    protected void setDataSource(String path) {
        List<MediaTrack> tracks = MediaTrack.open(path);
        MediaFileInfo header = MediaFileInfo.read(new File(path));
        long durationMs = tracks.isEmpty() ? header.durationMs : 0L;
        video = null;
        for (MediaTrack track : tracks) {
            durationMs = Math.max(durationMs, track.durationUs / 1000L);
            if (track.mime.startsWith("video/")) {
                video = video == null ? track : video;
            } else {
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
            }
        }
        if (durationMs > 0) {
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        }
        if (!tracks.isEmpty()) {
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, video != null ? "video/mp4" : tracks.get(0).mime);
        }
        if (video != null) {
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        }
        if (header.width > 0) {
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(header.width));
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(header.height));
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(header.rotation));
        }
        super.setDataSource(path);
    }

    /** A file opened by the app (Glide hands its descriptor on) is read like its path. */
    @Implementation
    protected void setDataSource(FileDescriptor descriptor, long offset, long length) {
        try {
            setDataSource(Files.readSymbolicLink(Paths.get("/proc/self/fd/" + ReflectionHelpers.getField(descriptor, "fd"))).toString());
        } catch (IOException | RuntimeException e) {
            super.setDataSource(descriptor, offset, length);
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        return video != null && video.avcC != null ? frame(timeUs, option) : super.getFrameAtTime(timeUs, option);
    }

    /** The frame scaled to fit in the given size, its aspect kept. */
    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height) {
        if (video == null || video.avcC == null) {
            return super.getScaledFrameAtTime(timeUs, option, width, height);
        }
        Bitmap frame = frame(timeUs, option);
        float scale = frame == null ? 0f : Math.min(width * 1.0f / frame.getWidth(), height * 1.0f / frame.getHeight());
        return scale <= 0f ? frame
                : Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)), Math.max(1, Math.round(frame.getHeight() * scale)), true);
    }

    /**
     * The frame that the option picks at the time (any negative time: the first), decoded from the
     * sync sample before it: a sync option takes the sync sample a seek lands on, OPTION_CLOSEST the
     * sample closest in time.
     */
    private Bitmap frame(long timeUs, int option) {
        List<long[]> samples = video.samples;
        int target = video.syncSample(Math.max(0L, timeUs), option);
        if (option == MediaMetadataRetriever.OPTION_CLOSEST) {
            for (int i = 0; i < samples.size(); i++) {
                if (Math.abs(samples.get(i)[2] - timeUs) < Math.abs(samples.get(target)[2] - timeUs)) {
                    target = i;
                }
            }
        }
        if (target >= samples.size()) {
            return null;
        }
        H264Decoder decoder = new H264Decoder();
        decoder.addSps(video.avcC.getSpsList());
        decoder.addPps(video.avcC.getPpsList());
        int width = video.format().getInteger(MediaFormat.KEY_WIDTH);
        int height = video.format().getInteger(MediaFormat.KEY_HEIGHT);
        byte[][] buffer = Picture.create((width + 15) & ~15, (height + 15) & ~15, ColorSpace.YUV444).getData();
        Picture picture = null;
        try {
            for (int i = video.syncSample(samples.get(target)[2], MediaMetadataRetriever.OPTION_PREVIOUS_SYNC); i <= target; i++) {
                picture = decoder.decodeFrame(ByteBuffer.wrap(video.read(samples.get(i))), buffer);
            }
        } catch (IOException e) {
            return null;
        }
        if (picture == null) {
            return null;
        }
        picture = picture.cropped();
        Picture rgb = Picture.create(picture.getWidth(), picture.getHeight(), ColorSpace.RGB);
        ColorUtil.getTransform(picture.getColor(), ColorSpace.RGB).transform(picture, rgb);
        byte[] pixels = rgb.getPlaneData(0);
        int[] colors = new int[picture.getWidth() * picture.getHeight()];
        for (int i = 0; i < colors.length; i++) {
            // jcodec keeps each 8-bit value less 128
            colors[i] = 0xff000000 | (pixels[3 * i] + 128) << 16 | (pixels[3 * i + 1] + 128) << 8 | (pixels[3 * i + 2] + 128);
        }
        return Bitmap.createBitmap(colors, picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
