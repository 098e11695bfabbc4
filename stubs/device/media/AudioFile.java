package device.media;

import android.media.MediaFormat;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * What a device's extractor finds in an audio file, read from the real file: a 16-bit PCM WAV
 * file is an "audio/raw" track cut into 1024-frame samples; an MP3 file (MPEG-1/2/2.5 Layer III)
 * is an "audio/mpeg" track whose samples are its frames. Each sample has its offset, size and time.
 */
final class AudioFile {
    private static final int[] MPEG1_L3_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_L3_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[][] RATES = {{11025, 12000, 8000}, {0, 0, 0}, {22050, 24000, 16000}, {44100, 48000, 32000}};

    final String path;
    String mime;
    int sampleRate;
    int channels;
    long durationUs;
    final List<long[]> samples = new ArrayList<>(); // {offset, size, timeUs}

    private AudioFile(String path) {
        this.path = path;
    }

    /** The file's audio track, or null when it is neither a PCM WAV nor an MP3 file. */
    static AudioFile open(String path) {
        AudioFile file = new AudioFile(path);
        try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
            byte[] head = new byte[4];
            if (in.length() < 12) {
                return null;
            }
            in.readFully(head);
            in.seek(0);
            boolean ok = "RIFF".equals(new String(head, StandardCharsets.US_ASCII)) ? file.readWav(in) : file.readMp3(in);
            return ok ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    MediaFormat format() {
        MediaFormat format = MediaFormat.createAudioFormat(mime, sampleRate, channels);
        format.setLong(MediaFormat.KEY_DURATION, durationUs);
        int max = 0;
        for (long[] sample : samples) {
            max = (int) Math.max(max, sample[1]);
        }
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, max);
        if (MediaFormat.MIMETYPE_AUDIO_RAW.equals(mime)) {
            format.setInteger(MediaFormat.KEY_PCM_ENCODING, 2);
        }
        return format;
    }

    private boolean readWav(RandomAccessFile in) throws IOException {
        byte[] id = new byte[4];
        in.skipBytes(8);
        in.readFully(id);
        if (!"WAVE".equals(new String(id, StandardCharsets.US_ASCII))) {
            return false;
        }
        int bits = 0;
        while (in.getFilePointer() + 8 <= in.length()) {
            in.readFully(id);
            long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
            long next = in.getFilePointer() + size + (size & 1);
            String chunk = new String(id, StandardCharsets.US_ASCII);
            if ("fmt ".equals(chunk)) {
                int format = Short.reverseBytes(in.readShort());
                channels = Short.reverseBytes(in.readShort());
                sampleRate = Integer.reverseBytes(in.readInt());
                in.skipBytes(6);
                bits = Short.reverseBytes(in.readShort());
                if (format != 1) {
                    return false;
                }
            } else if ("data".equals(chunk)) {
                if (bits != 16 || channels <= 0 || sampleRate <= 0) {
                    return false;
                }
                mime = MediaFormat.MIMETYPE_AUDIO_RAW;
                long offset = in.getFilePointer();
                long frames = Math.min(size, in.length() - offset) / (2L * channels);
                for (long frame = 0; frame < frames; frame += 1024) {
                    long count = Math.min(1024, frames - frame);
                    samples.add(new long[] {offset + frame * 2 * channels, count * 2 * channels, frame * 1000000L / sampleRate});
                }
                durationUs = frames * 1000000L / sampleRate;
                return true;
            }
            in.seek(next);
        }
        return false;
    }

    private boolean readMp3(RandomAccessFile in) throws IOException {
        byte[] tag = new byte[10];
        in.readFully(tag);
        long pos = 0;
        if (tag[0] == 'I' && tag[1] == 'D' && tag[2] == '3') {
            pos = 10 + (((tag[6] & 0x7f) << 21) | ((tag[7] & 0x7f) << 14) | ((tag[8] & 0x7f) << 7) | (tag[9] & 0x7f));
        }
        long frames = 0;
        int samplesPerFrame = 0;
        byte[] header = new byte[4];
        while (pos + 4 <= in.length()) {
            in.seek(pos);
            in.readFully(header);
            int h = ((header[0] & 0xff) << 24) | ((header[1] & 0xff) << 16) | ((header[2] & 0xff) << 8) | (header[3] & 0xff);
            int version = (h >>> 19) & 3;
            int layer = (h >>> 17) & 3;
            int bitrateIndex = (h >>> 12) & 15;
            int rateIndex = (h >>> 10) & 3;
            if ((h >>> 21) != 0x7ff || version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                if (frames == 0 && pos < 65536) {
                    pos++;
                    continue;
                }
                break;
            }
            int rate = RATES[version][rateIndex];
            int kbps = version == 3 ? MPEG1_L3_KBPS[bitrateIndex] : MPEG2_L3_KBPS[bitrateIndex];
            int padding = (h >>> 9) & 1;
            int length = (version == 3 ? 144 : 72) * kbps * 1000 / rate + padding;
            if (frames == 0) {
                sampleRate = rate;
                channels = ((h >>> 6) & 3) == 3 ? 1 : 2;
                samplesPerFrame = version == 3 ? 1152 : 576;
            }
            if (pos + length > in.length()) {
                break;
            }
            if (!(frames == 0 && isInfoFrame(in, pos, length))) {
                samples.add(new long[] {pos, length, samples.size() * (long) samplesPerFrame * 1000000L / sampleRate});
            }
            frames++;
            pos += length;
        }
        if (samples.isEmpty()) {
            return false;
        }
        mime = MediaFormat.MIMETYPE_AUDIO_MPEG;
        durationUs = samples.size() * (long) samplesPerFrame * 1000000L / sampleRate;
        return true;
    }

    /** A Xing/Info frame carries the encoder's tag, not sound; device extractors skip it. */
    private static boolean isInfoFrame(RandomAccessFile in, long pos, int length) throws IOException {
        byte[] frame = new byte[Math.min(length, 64)];
        in.seek(pos);
        in.readFully(frame);
        String text = new String(frame, StandardCharsets.ISO_8859_1);
        return text.contains("Xing") || text.contains("Info");
    }

    byte[] read(long[] sample) throws IOException {
        byte[] data = new byte[(int) sample[1]];
        try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
            in.seek(sample[0]);
            in.readFully(data);
        }
        return data;
    }
}
