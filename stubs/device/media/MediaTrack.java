/*
 * Finds tracks only in PCM WAV, MP3 and ftyp-based (MP4 family) files, so formats a device's
 * extractor also opens, such as Ogg, FLAC, Matroska, WebM, AMR or raw AAC, yield no tracks here.
 */
package device.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.jcodec.codecs.aac.AACUtils;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.mp4.AvcCBox;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.TrackType;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.MP4Packet;
import org.jcodec.containers.mp4.boxes.VideoSampleEntry;
import org.jcodec.containers.mp4.demuxer.AbstractMP4DemuxerTrack;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.containers.mp4.demuxer.MP4DemuxerTrack;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the device's media framework stand-in: what its extractor finds in a media file, one
 * track of it, read from the real file. A 16-bit PCM WAV file is an "audio/raw" track cut into
 * 1024-frame samples; an MP3 file (MPEG-1/2/2.5 Layer III) is an "audio/mpeg" track whose samples
 * are its frames; an MP4 file's tracks, H.264 video ("video/avc") and AAC sound
 * ("audio/mp4a-latm") among them, are read with jcodec's MP4 demuxer, with their codec data
 * (csd-0, csd-1) and their samples' times after the file's edit lists. Each sample has its offset,
 * size, time and flags; an H.264 sample is handed out with start codes, as a device's extractor does.
 */
final class MediaTrack {
    private static final int[] MPEG1_L3_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_L3_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[][] RATES = {{11025, 12000, 8000}, {0, 0, 0}, {22050, 24000, 16000}, {44100, 48000, 32000}};

    final String path;
    String mime;
    int sampleRate;
    int channels;
    long durationUs;
    final List<long[]> samples = new ArrayList<>(); // {offset, size, timeUs, flags}
    private MediaFormat mp4Format;
    AvcCBox avcC;

    private MediaTrack(String path) {
        this.path = path;
    }

    /** The file's tracks: none when it is neither a PCM WAV, an MP3 nor an MP4 file. */
    static List<MediaTrack> open(String path) {
        List<MediaTrack> tracks = new ArrayList<>();
        MediaTrack file = new MediaTrack(path);
        try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
            byte[] head = new byte[8];
            if (in.length() < 12) {
                return tracks;
            }
            in.readFully(head);
            in.seek(0);
            if ("ftyp".equals(new String(head, 4, 4, StandardCharsets.US_ASCII))) {
                readMp4(path, tracks);
            } else if ("RIFF".equals(new String(head, 0, 4, StandardCharsets.US_ASCII)) ? file.readWav(in) : file.readMp3(in)) {
                tracks.add(file);
            }
        } catch (IOException | RuntimeException e) {
            tracks.clear();
        }
        return tracks;
    }

    /** Each video and sound track of an MP4 file that jcodec reads sample by sample. */
    private static void readMp4(String path, List<MediaTrack> tracks) throws IOException {
        try (SeekableByteChannel channel = NIOUtils.readableChannel(new File(path))) {
            MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(channel);
            for (AbstractMP4DemuxerTrack source : demuxer.getTracks()) {
                DemuxerTrackMeta meta = source.getMeta();
                boolean video = meta.getType() == TrackType.VIDEO;
                if (!(source instanceof MP4DemuxerTrack) || !video && meta.getType() != TrackType.AUDIO) {
                    continue;
                }
                MediaTrack track = new MediaTrack(path);
                int maxSize = 0;
                for (MP4Packet packet; (packet = ((MP4DemuxerTrack) source).nextFrame()) != null; ) {
                    track.samples.add(new long[] {packet.getFileOff(), packet.getSize(),
                            packet.getPts() * 1000000L / packet.getTimescale(), packet.isKeyFrame() ? MediaExtractor.SAMPLE_FLAG_SYNC : 0});
                    maxSize = Math.max(maxSize, packet.getSize());
                }
                track.durationUs = (long) (meta.getTotalDuration() * 1000000);
                Codec codec = meta.getCodec();
                if (video) {
                    Size size = meta.getVideoCodecMeta().getSize();
                    track.mime = codec == Codec.H264 ? MediaFormat.MIMETYPE_VIDEO_AVC : "video/" + source.getFourcc();
                    track.mp4Format = MediaFormat.createVideoFormat(track.mime, size.getWidth(), size.getHeight());
                    track.mp4Format.setInteger(MediaFormat.KEY_ROTATION, MediaFileInfo.read(new File(path)).rotation);
                    if (codec == Codec.H264) {
                        track.avcC = H264Utils.parseAVCC((VideoSampleEntry) source.getSampleEntries()[0]);
                        track.mp4Format.setByteBuffer("csd-0", withStartCode(track.avcC.getSpsList().get(0)));
                        track.mp4Format.setByteBuffer("csd-1", withStartCode(track.avcC.getPpsList().get(0)));
                    }
                } else {
                    AudioFormat sound = codec == Codec.AAC ? AACUtils.parseAudioInfo(meta.getCodecPrivate().duplicate()).getFormat()
                            : meta.getAudioCodecMeta().getFormat();
                    track.mime = codec == Codec.AAC ? MediaFormat.MIMETYPE_AUDIO_AAC
                            : codec == Codec.MP3 ? MediaFormat.MIMETYPE_AUDIO_MPEG : "audio/" + source.getFourcc();
                    track.sampleRate = sound.getSampleRate();
                    track.channels = sound.getChannels();
                    track.mp4Format = MediaFormat.createAudioFormat(track.mime, track.sampleRate, track.channels);
                    if (meta.getCodecPrivate() != null) {
                        track.mp4Format.setByteBuffer("csd-0", meta.getCodecPrivate().duplicate());
                    }
                }
                track.mp4Format.setLong(MediaFormat.KEY_DURATION, track.durationUs);
                track.mp4Format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxSize);
                tracks.add(track);
            }
        }
    }

    private static ByteBuffer withStartCode(ByteBuffer nal) {
        ByteBuffer data = ByteBuffer.allocate(4 + nal.remaining());
        data.putInt(1).put(nal.duplicate()).flip();
        return data;
    }

    MediaFormat format() {
        if (mp4Format != null) {
            return mp4Format;
        }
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
                // Only format 1 with 16 bits per sample leads to a track here, so 8-, 24- and
                // 32-bit, float and extensible-format WAV files, which a device's WAV extractor
                // reads, give none.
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
                    samples.add(new long[] {offset + frame * 2 * channels, count * 2 * channels, frame * 1000000L / sampleRate,
                            MediaExtractor.SAMPLE_FLAG_SYNC});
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
                samples.add(new long[] {pos, length, samples.size() * (long) samplesPerFrame * 1000000L / sampleRate,
                        MediaExtractor.SAMPLE_FLAG_SYNC});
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
        return avcC == null ? data : NIOUtils.toArray(H264Utils.decodeMOVPacket(ByteBuffer.wrap(data), avcC));
    }

    /**
     * The sync sample that a seek to timeUs lands on, in MediaExtractor's seek modes (previous, next
     * or closest sync sample, the same values as MediaMetadataRetriever's sync options): the first
     * one when none comes before, the end when none comes after.
     */
    int syncSample(long timeUs, int mode) {
        int before = -1;
        int after = samples.size();
        for (int i = 0; i < samples.size(); i++) {
            long[] sample = samples.get(i);
            if ((sample[3] & MediaExtractor.SAMPLE_FLAG_SYNC) == 0) {
                continue;
            }
            if (sample[2] <= timeUs) {
                before = before >= 0 && samples.get(before)[2] == sample[2] ? before : i;
            } else {
                after = i;
                break;
            }
        }
        if (before >= 0 && samples.get(before)[2] == timeUs || mode == MediaExtractor.SEEK_TO_PREVIOUS_SYNC) {
            return before >= 0 ? before : after == samples.size() ? 0 : after;
        }
        if (mode == MediaExtractor.SEEK_TO_NEXT_SYNC || before < 0) {
            return after;
        }
        boolean nextIsCloser = after < samples.size() && samples.get(after)[2] - timeUs < timeUs - samples.get(before)[2];
        return nextIsCloser ? after : before;
    }
}
