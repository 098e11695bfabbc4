// Part of the music server stand-in (see MusicServer): the play length of an MP3 file, found by
// walking its frame headers (after an ID3v2 tag, if any).
package musicserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

final class Mp3Length {
    private static final int[][] BITRATES = {
            {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}, // MPEG-1 Layer III
            {8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};     // MPEG-2/2.5 Layer III
    private static final int[][] RATES = {{44100, 48000, 32000}, {22050, 24000, 16000}, {11025, 12000, 8000}};

    private Mp3Length() {
    }

    static long millis(File file) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        int pos = 0;
        if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
        }
        long samples = 0;
        int rate = 0;
        while (pos + 4 <= data.length) {
            int h = (data[pos] & 0xff) << 24 | (data[pos + 1] & 0xff) << 16 | (data[pos + 2] & 0xff) << 8 | (data[pos + 3] & 0xff);
            int version = (h >>> 19) & 3;   // 3 = MPEG-1, 2 = MPEG-2, 0 = MPEG-2.5
            int layer = (h >>> 17) & 3;     // 1 = Layer III
            int bitrateIndex = (h >>> 12) & 15;
            int rateIndex = (h >>> 10) & 3;
            if ((h & 0xffe00000) != 0xffe00000 || version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                pos++;
                continue;
            }
            boolean mpeg1 = version == 3;
            rate = RATES[mpeg1 ? 0 : version == 2 ? 1 : 2][rateIndex];
            int bitrate = BITRATES[mpeg1 ? 0 : 1][bitrateIndex - 1] * 1000;
            int frameSamples = mpeg1 ? 1152 : 576;
            int length = frameSamples / 8 * bitrate / rate + ((h >>> 9) & 1);
            samples += frameSamples;
            pos += Math.max(length, 1);
        }
        return rate == 0 ? 0 : samples * 1000 / rate;
    }
}
