package device.media;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Part of the media-store stand-in (see MediaStoreProvider): reads the length, frame size and
 * rotation of a media file from its container header, as the device's media scanner does. ISO
 * media files (mp4, m4v, m4a, 3gp, mov) give them from their moov box, WAV from its fmt and data
 * chunks, MP3 from its first frame header. Anything else reads as 0.
 */
public final class MediaFileInfo {
    public long durationMs;
    public int width;
    public int height;
    public int rotation;

    private MediaFileInfo() {
    }

    public static MediaFileInfo read(File file) {
        MediaFileInfo info = new MediaFileInfo();
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[12];
            if (in.length() < 12) {
                return info;
            }
            in.readFully(head);
            String type = new String(head, 4, 4, StandardCharsets.ISO_8859_1);
            String riff = new String(head, 0, 4, StandardCharsets.ISO_8859_1);
            if (type.equals("ftyp") || type.equals("moov") || type.equals("mdat") || type.equals("wide")) {
                info.readBoxes(in, 0, in.length(), false);
            } else if (riff.equals("RIFF") && new String(head, 8, 4, StandardCharsets.ISO_8859_1).equals("WAVE")) {
                info.readWav(in);
            } else if (file.getName().toLowerCase().endsWith(".mp3")) {
                info.readMp3(in);
            }
        } catch (IOException | RuntimeException e) {
            // an unreadable header leaves the values it had reached
        }
        return info;
    }

    /** Walks the boxes in [start, end); inside a video track the tkhd gives the frame size. */
    private void readBoxes(RandomAccessFile in, long start, long end, boolean videoTrack) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xFFFFFFFFL;
            byte[] name = new byte[4];
            in.readFully(name);
            String type = new String(name, StandardCharsets.ISO_8859_1);
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return;
            }
            long body = pos + header;
            if (type.equals("moov") || type.equals("mdia")) {
                readBoxes(in, body, pos + size, videoTrack);
            } else if (type.equals("trak")) {
                readBoxes(in, body, pos + size, isVideoTrack(in, body, pos + size));
            } else if (type.equals("mvhd")) {
                in.seek(body);
                int version = in.readUnsignedByte();
                in.skipBytes(version == 1 ? 19 : 11);
                long timescale = in.readInt() & 0xFFFFFFFFL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                if (timescale > 0) {
                    durationMs = duration * 1000 / timescale;
                }
            } else if (type.equals("tkhd") && videoTrack) {
                in.seek(body);
                int version = in.readUnsignedByte();
                // matrix after version/flags, times, track id, reserved, duration, reserved, layer,
                // group, volume and reserved
                in.seek(body + (version == 1 ? 52 : 40));
                int a = in.readInt();
                int b = in.readInt();
                in.skipBytes(4);
                int c = in.readInt();
                if (a == 0 && b > 0 && c < 0) {
                    rotation = 90;
                } else if (a < 0 && b == 0) {
                    rotation = 180;
                } else if (a == 0 && b < 0 && c > 0) {
                    rotation = 270;
                }
                in.seek(body + (version == 1 ? 88 : 76));
                width = in.readInt() >>> 16;
                height = in.readInt() >>> 16;
            }
            pos += size;
        }
    }

    /** A track is a video track when its mdia/hdlr handler type is "vide". */
    private static boolean isVideoTrack(RandomAccessFile in, long start, long end) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xFFFFFFFFL;
            byte[] name = new byte[4];
            in.readFully(name);
            String type = new String(name, StandardCharsets.ISO_8859_1);
            if (size < 8) {
                return false;
            }
            if (type.equals("mdia")) {
                return isVideoTrack(in, pos + 8, pos + size);
            }
            if (type.equals("hdlr")) {
                in.seek(pos + 16);
                byte[] handler = new byte[4];
                in.readFully(handler);
                return new String(handler, StandardCharsets.ISO_8859_1).equals("vide");
            }
            pos += size;
        }
        return false;
    }

    private void readWav(RandomAccessFile in) throws IOException {
        long pos = 12;
        long byteRate = 0;
        while (pos + 8 <= in.length()) {
            in.seek(pos);
            byte[] name = new byte[4];
            in.readFully(name);
            long size = Integer.reverseBytes(in.readInt()) & 0xFFFFFFFFL;
            String type = new String(name, StandardCharsets.ISO_8859_1);
            if (type.equals("fmt ")) {
                in.skipBytes(8);
                byteRate = Integer.reverseBytes(in.readInt()) & 0xFFFFFFFFL;
            } else if (type.equals("data") && byteRate > 0) {
                durationMs = Math.min(size, in.length() - pos - 8) * 1000 / byteRate;
                return;
            }
            pos += 8 + size + (size & 1);
        }
    }

    private static final int[] MP3_BITRATES = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};

    /** Length of a constant-bit-rate MPEG-1 layer III file from its first frame's bit rate. */
    private void readMp3(RandomAccessFile in) throws IOException {
        long start = 0;
        in.seek(0);
        byte[] id3 = new byte[10];
        in.readFully(id3);
        if (id3[0] == 'I' && id3[1] == 'D' && id3[2] == '3') {
            start = 10 + ((id3[6] & 0x7F) << 21 | (id3[7] & 0x7F) << 14 | (id3[8] & 0x7F) << 7 | (id3[9] & 0x7F));
        }
        for (long pos = start; pos + 4 <= in.length() && pos < start + 65536; pos++) {
            in.seek(pos);
            int header = in.readInt();
            // Only an MPEG-1 layer III header matches, checked by its sync, version and layer bits
            // with the protection bit masked off, so MPEG-2 and 2.5 MP3 files read as 0; the
            // device's extractor reads those as well.
            if ((header & 0xFFFE0000) == 0xFFFA0000) {
                int index = (header >>> 12) & 0xF;
                if (index > 0 && index < MP3_BITRATES.length) {
                    // Takes all bytes from this frame to the end of the file at the first frame's
                    // bit rate: 1,600,000 bytes at 128 kbit/s gives 100,000 ms. A changing bit
                    // rate is not followed here, whereas the device's extractor uses a Xing or
                    // VBRI header when the file has one.
                    durationMs = (in.length() - pos) * 8 / MP3_BITRATES[index];
                    return;
                }
            }
        }
    }
}
