package device.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stand-in for the device's media extractor over real audio files (AudioFile: PCM WAV and MP3),
 * with each sample's real time, seek to the sample that holds a time, and sync flags. Other sources
 * are left to Robolectric's MediaExtractor shadow (tracks registered with addTrack).
 */
@Implements(MediaExtractor.class)
public class ShadowFileExtractor extends ShadowMediaExtractor {
    private AudioFile file;
    private boolean selected;
    private int sample;

    @Implementation
    protected void setDataSource(String source) {
        file = AudioFile.open(source);
        if (file == null) {
            super.setDataSource(source);
        }
    }

    @Implementation
    protected int getTrackCount() {
        return file != null ? 1 : super.getTrackCount();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        return file != null ? file.format() : super.getTrackFormat(index);
    }

    @Implementation
    protected void selectTrack(int index) {
        if (file == null) {
            super.selectTrack(index);
        } else {
            selected = index == 0;
        }
    }

    @Implementation
    protected void unselectTrack(int index) {
        if (file == null) {
            super.unselectTrack(index);
        } else if (index == 0) {
            selected = false;
        }
    }

    private boolean hasSample() {
        return selected && sample < file.samples.size();
    }

    @Implementation
    protected int getSampleTrackIndex() {
        if (file == null) {
            return super.getSampleTrackIndex();
        }
        return hasSample() ? 0 : -1;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        if (file == null) {
            return super.readSampleData(buffer, offset);
        }
        if (!hasSample()) {
            return -1;
        }
        byte[] data;
        try {
            data = file.read(file.samples.get(sample));
        } catch (IOException e) {
            return -1;
        }
        buffer.position(offset);
        buffer.put(data);
        buffer.position(offset);
        buffer.limit(offset + data.length);
        return data.length;
    }

    @Implementation
    protected boolean advance() {
        if (file == null) {
            return super.advance();
        }
        sample++;
        return hasSample();
    }

    @Implementation
    protected long getSampleTime() {
        if (file == null) {
            return 0L;
        }
        return hasSample() ? file.samples.get(sample)[2] : -1L;
    }

    @Implementation
    protected int getSampleFlags() {
        return file != null && hasSample() ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
    }

    /** Every sample is a sync sample: a seek lands on the last sample at or before the time. */
    @Implementation
    protected void seekTo(long timeUs, int mode) {
        if (file == null) {
            return;
        }
        int found = 0;
        for (int i = 0; i < file.samples.size(); i++) {
            long time = file.samples.get(i)[2];
            if (time <= timeUs) {
                found = i;
            } else {
                if (mode == MediaExtractor.SEEK_TO_NEXT_SYNC && file.samples.get(found)[2] < timeUs) {
                    found = i;
                }
                break;
            }
        }
        sample = found;
    }
}
