package device.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the device's media extractor over real media files (MediaTrack: PCM WAV, MP3 and
 * MP4 with its video and sound tracks), with each sample's real time and flags, seeks to a sync
 * sample, and the selected tracks' samples handed out earliest first. Other sources are left to
 * Robolectric's MediaExtractor shadow (tracks registered with addTrack).
 */
@Implements(MediaExtractor.class)
public class ShadowFileExtractor extends ShadowMediaExtractor {
    private List<MediaTrack> tracks;
    private final Set<Integer> selected = new TreeSet<>();
    private int[] next;

    @Implementation
    protected void setDataSource(String source) {
        tracks = MediaTrack.open(source);
        next = new int[tracks.size()];
        if (tracks.isEmpty()) {
            tracks = null;
            super.setDataSource(source);
        }
    }

    @Implementation
    protected int getTrackCount() {
        return tracks != null ? tracks.size() : super.getTrackCount();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        return tracks != null ? tracks.get(index).format() : super.getTrackFormat(index);
    }

    @Implementation
    protected void selectTrack(int index) {
        if (tracks == null) {
            super.selectTrack(index);
        } else {
            selected.add(index);
        }
    }

    @Implementation
    protected void unselectTrack(int index) {
        if (tracks == null) {
            super.unselectTrack(index);
        } else {
            selected.remove(index);
        }
    }

    /** The selected track whose next sample comes first, or -1 when they are all read. */
    private int current() {
        int found = -1;
        for (int track : selected) {
            if (next[track] < tracks.get(track).samples.size() && (found < 0 || sample(track)[2] < sample(found)[2])) {
                found = track;
            }
        }
        return found;
    }

    private long[] sample(int track) {
        return tracks.get(track).samples.get(next[track]);
    }

    @Implementation
    protected int getSampleTrackIndex() {
        if (tracks == null) {
            return super.getSampleTrackIndex();
        }
        return current();
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        if (tracks == null) {
            return super.readSampleData(buffer, offset);
        }
        int track = current();
        if (track < 0) {
            return -1;
        }
        byte[] data;
        try {
            data = tracks.get(track).read(sample(track));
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
        if (tracks == null) {
            return super.advance();
        }
        int track = current();
        if (track < 0) {
            return false;
        }
        next[track]++;
        return current() >= 0;
    }

    @Implementation
    protected long getSampleTime() {
        if (tracks == null) {
            return 0L;
        }
        int track = current();
        return track >= 0 ? sample(track)[2] : -1L;
    }

    @Implementation
    protected int getSampleFlags() {
        int track = tracks == null ? -1 : current();
        return track >= 0 ? (int) sample(track)[3] : 0;
    }

    /** Each selected track goes to the sync sample that the mode picks for the time. */
    @Implementation
    protected void seekTo(long timeUs, int mode) {
        if (tracks == null) {
            return;
        }
        for (int track : selected) {
            next[track] = tracks.get(track).syncSample(timeUs, mode);
        }
    }
}
