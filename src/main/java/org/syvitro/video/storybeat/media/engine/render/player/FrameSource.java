package org.syvitro.video.storybeat.media.engine.render.player;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * Probes, before an export, the output size that the device's H.264 encoder accepts. The given size
 * is tried first; when the encoder refuses it, the longer side steps down through 1920, 1280, 720
 * and 640 with the aspect kept and both sides even. The form with a source video first checks that
 * a decoder for that video opens. The listener gets the size that configured, or onDone when none
 * did.
 */
public class FrameSource {
    private static final int[] LONG_SIDES = {1920, 1280, 720, 640};

    public interface SizeListener {
        void onSizeChanged(int width, int height);

        void onDone();
    }

    public void start(float f, int i, String videoPath, int width, int height, int fps, int bps, int ifi, SizeListener listener) {
        if (!canDecode(videoPath)) {
            listener.onDone();
            return;
        }
        start(f, i, width, height, fps, bps, ifi, listener);
    }

    public void start(float f, int i, int width, int height, int fps, int bps, int ifi, SizeListener listener) {
        if (width > 0 && height > 0) {
            if (canEncode(width, height, fps, bps, ifi)) {
                listener.onSizeChanged(width, height);
                return;
            }
            float aspect = width * 1.0f / height;
            for (int longSide : LONG_SIDES) {
                if (longSide >= Math.max(width, height)) {
                    continue;
                }
                int w = aspect >= 1.0f ? longSide : (int) (longSide * aspect);
                int h = aspect >= 1.0f ? (int) (longSide / aspect) : longSide;
                w -= w % 2;
                h -= h % 2;
                if (w > 0 && h > 0 && canEncode(w, h, fps, bps, ifi)) {
                    listener.onSizeChanged(w, h);
                    return;
                }
            }
        }
        listener.onDone();
    }

    private boolean canEncode(int width, int height, int fps, int bps, int ifi) {
        MediaCodec encoder = null;
        try {
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
            // COLOR_FormatSurface, as the export feeds the encoder through its input surface
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, 0x7F000789);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bps > 0 ? bps : width * height * 4);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, ifi);
            encoder = MediaCodec.createEncoderByType("video/avc");
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (encoder != null) {
                encoder.release();
            }
        }
    }

    private boolean canDecode(String videoPath) {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        try {
            extractor.setDataSource(videoPath);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    decoder = MediaCodec.createDecoderByType(mime);
                    decoder.configure(format, null, null, 0);
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            if (decoder != null) {
                decoder.release();
            }
            extractor.release();
        }
    }
}
