/*
 * Runs AudioExporter directly on tracks built by hand, with device codecs installed and the file
 * extractor shadowed, and reads the WAV it writes through Wav. export builds a fresh exporter and
 * callback for each run, recording the success path in result and the failure count in failures,
 * so one test may export twice. settings and track assemble an AudioSettings and its EncoderConfig
 * tracks. Wav both writes constant-value test tones and parses the output.
 */
package org.syvitro.video.storybeat.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.syvitro.video.storybeat.EncoderConfig;
import org.syvitro.video.storybeat.media.AudioExporter;
import org.syvitro.video.storybeat.player.AudioSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;

import device.media.DeviceCodecs;
import device.media.ShadowFileExtractor;
import device.media.ShadowFileMetadataRetriever;

/** The export's sound: a bundled MP3 decoded and trimmed to WAV, and two tracks mixed into one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = {ShadowFileExtractor.class, ShadowFileMetadataRetriever.class})
public class AudioMixTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // One-element array so that the anonymous callback can set the success path. It stays null
    // after a run that never succeeded.
    private String[] result;
    // Number of onFailed calls in the latest export.
    private int failures;

    @Test
    public void decodesTheTrimmedRangeOfTheMusic() throws Exception {
        DeviceCodecs.install();
        // Places the track at 0 ms at full volume, trimmed to 1000–5000 ms, which is a 4000 ms
        // piece.
        EncoderConfig music = track(copyAsset("music/boom.mp3"), 0, 1.0f, 1000, 5000);
        // The mix length of 4000 ms matches the trimmed piece.
        AudioSettings mix = settings(4000, music);
        export(mix);

        assertNotNull("onSuccess", result[0]);
        Wav wav = Wav.read(new File(result[0]));
        // 4000 ms of the track, from 1000 to 5000 ms, within the few MP3 frames a decoder needs
        assertEquals(4000.0, wav.frames * 1000.0 / wav.rate, 150.0);
        // An RMS above 500 over all frames shows that the output holds sound, not silence.
        assertTrue("the tone is heard", wav.rms(0, wav.frames) > 500);
    }

    @Test
    public void mixesTracksAtTheirPlaceAndVolume() throws Exception {
        DeviceCodecs.install();
        // The music plays from 0 to 3000 ms at full volume.
        EncoderConfig music = track(copyAsset("music/boom.mp3"), 0, 1.0f, 0, 3000);
        File tone = folder.newFile("tone.wav");
        // Two seconds of mono at 22050 Hz, with every sample set to 1000.
        Wav.writeConstant(tone, 22050, 1, 2000, (short) 1000);
        // The tone starts at 1000 ms at half volume and is untrimmed (end -1), so it covers
        // 1000–3000 ms.
        EncoderConfig clip = track(tone.getPath(), 1000, 0.5f, 0, -1);
        AudioSettings mix = settings(4000, music, clip);
        // Output is 44100 Hz mono, so frame n sits at n / 44100 seconds.
        mix.outputSampleRate = 44100;
        mix.channelCount = 1;
        export(mix);

        // The output goes to the title path given in settings.
        assertEquals(mix.title, result[0]);
        Wav out = Wav.read(new File(result[0]));
        // The decoded music is read from the path the export leaves in the music track's mimeType.
        Wav decoded = Wav.read(new File(music.mimeType));
        assertEquals(44100, out.rate);
        // 4000 ms at 44100 Hz is 176400 frames. Below, frame 22050 is 0.5 s, before the tone;
        // frame 88200 is 2.0 s, inside both tracks; frame 154350 is 3.5 s, after both end at 3000
        // ms.
        assertEquals(4 * 44100, out.frames);
        // before the clip: the music alone
        assertEquals(decoded.sample(22050), out.sample(22050));
        // from 1000 ms: music plus half the clip, resampled from 22050 Hz
        assertEquals(decoded.sample(88200) + 500, out.sample(88200), 1);
        // after both end: silence
        assertEquals(0, out.sample(154350));
    }

    @Test
    public void failsWithoutDeletingASmallSourceUsedAsOutput() throws Exception {
        DeviceCodecs.install();
        File tone = folder.newFile("tone.wav");
        // One second of mono at 22050 Hz is 44100 bytes of samples plus the 44-byte header.
        Wav.writeConstant(tone, 22050, 1, 1000, (short) 1000);
        // untrimmed WAV at 0 and full volume: its own file becomes the output, under the 100 KB floor
        export(settings(1000, track(tone.getPath(), 0, 1.0f, 0, -1)));

        assertNull("onSuccess", result[0]);
        // Exactly one failure is reported.
        assertEquals(1, failures);
        assertTrue("the user's source is kept", tone.exists());
    }

    @Test
    public void decodesEachOfTwoSourcesWithTheSameName() throws Exception {
        DeviceCodecs.install();
        // The same file name sits in two folders with different sample values. A result reused
        // from the first run would read 1000 in the second run instead of 3000.
        File first = new File(folder.newFolder("a"), "song.wav");
        File second = new File(folder.newFolder("b"), "song.wav");
        Wav.writeConstant(first, 22050, 1, 3000, (short) 1000);
        Wav.writeConstant(second, 22050, 1, 3000, (short) 3000);
        export(settings(2500, track(first.getPath(), 0, 1.0f, 0, 2500)));
        // Frame 22050 is one second in, inside the 2500 ms trimmed range.
        assertEquals(1000, Wav.read(new File(result[0])).sample(22050));

        export(settings(2500, track(second.getPath(), 0, 1.0f, 0, 2500)));
        assertNotNull("onSuccess", result[0]);
        assertEquals(3000, Wav.read(new File(result[0])).sample(22050));
    }

    // Resets result and failures so the checks see only this run's outcome, then exports with the
    // temporary folder's root as the exporter's path. The tests read result as soon as this
    // returns.
    private void export(AudioSettings mix) {
        result = new String[1];
        failures = 0;
        Context context = RuntimeEnvironment.getApplication();
        AudioExporter exporter = new AudioExporter(context, mix, folder.getRoot().getPath());
        exporter.setCallback(0, true, new AudioExporter.ExportCallback() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onFailed() {
                failures++;
            }

            @Override
            public void onSuccess(String outputPath) {
                result[0] = outputPath;
            }
        });
        exporter.exportAll('i', 810);
    }

    // Builds the mix: the output path is mix.wav in the temp folder, the length in ms is stored in
    // volume, and the tracks are added in the order given.
    private AudioSettings settings(int lengthMs, EncoderConfig... tracks) {
        AudioSettings mix = new AudioSettings();
        mix.title = new File(folder.getRoot(), "mix.wav").getPath();
        mix.volume = lengthMs;
        mix.tracks = new ArrayList<>();
        for (EncoderConfig track : tracks) {
            mix.tracks.add(track);
        }
        return mix;
    }

    // atMs is where the track starts in the mix, and fromMs and toMs trim the source. The tests
    // pass -1 as toMs for an untrimmed source.
    private static EncoderConfig track(String path, int atMs, float volume, int fromMs, int toMs) {
        EncoderConfig track = new EncoderConfig();
        track.path = path;
        track.startOffset = atMs;
        track.volume = volume;
        track.trimStartMs = fromMs;
        track.trimEndMs = toMs;
        return track;
    }

    // Copies a bundled asset into the temp folder under its base name, for example music/boom.mp3
    // to boom.mp3, and returns that file path for track.
    private String copyAsset(String name) throws Exception {
        File file = new File(folder.getRoot(), new File(name).getName());
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            Files.copy(in, file.toPath());
        }
        return file.getPath();
    }

    /** A 16-bit PCM WAV file as the export writes it. */
    static final class Wav {
        int rate;
        int channels;
        int frames;
        short[] data;

        static Wav read(File file) throws Exception {
            byte[] bytes = Files.readAllBytes(file.toPath());
            Wav wav = new Wav();
            // Uses the standard 44-byte PCM WAV header: channel count at byte 22, sample rate
            // little-endian from byte 24, and samples from byte 44.
            wav.channels = bytes[22];
            wav.rate = (bytes[24] & 0xff) | (bytes[25] & 0xff) << 8 | (bytes[26] & 0xff) << 16;
            wav.data = new short[(bytes.length - 44) / 2];
            for (int i = 0; i < wav.data.length; i++) {
                // The low byte is masked to unsigned. The high byte stays signed so that the
                // 16-bit sample keeps its sign.
                wav.data[i] = (short) ((bytes[44 + 2 * i] & 0xff) | bytes[45 + 2 * i] << 8);
            }
            // Frames count per channel, so 88200 stereo samples make 44100 frames.
            wav.frames = wav.data.length / wav.channels;
            return wav;
        }

        /**
         * Value of the first channel in the given frame.
         */
        int sample(int frame) {
            return data[frame * channels];
        }

        /**
         * Root mean square over frames from (inclusive) to to (exclusive), across all channels. A
         * constant 1000 gives 1000.
         */
        double rms(int from, int to) {
            double sum = 0;
            for (int i = from * channels; i < to * channels; i++) {
                sum += data[i] * (double) data[i];
            }
            return Math.sqrt(sum / ((to - from) * channels));
        }

        static void writeConstant(File file, int rate, int channels, int ms, short value) throws Exception {
            // For example, 22050 Hz, 2000 ms and mono give 44100 samples, written as 88200 data
            // bytes.
            int samples = rate * ms / 1000 * channels;
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.write("RIFF".getBytes("US-ASCII"));
                // RandomAccessFile writes big-endian, so each field is byte-reversed into the
                // little-endian order WAV uses. The RIFF size is the 36 header bytes after it plus
                // the data.
                out.writeInt(Integer.reverseBytes(36 + samples * 2));
                out.write("WAVEfmt ".getBytes("US-ASCII"));
                out.writeInt(Integer.reverseBytes(16));
                out.writeShort(Short.reverseBytes((short) 1));
                out.writeShort(Short.reverseBytes((short) channels));
                out.writeInt(Integer.reverseBytes(rate));
                out.writeInt(Integer.reverseBytes(rate * channels * 2));
                out.writeShort(Short.reverseBytes((short) (channels * 2)));
                out.writeShort(Short.reverseBytes((short) 16));
                out.write("data".getBytes("US-ASCII"));
                out.writeInt(Integer.reverseBytes(samples * 2));
                for (int i = 0; i < samples; i++) {
                    out.writeShort(Short.reverseBytes(value));
                }
            }
        }
    }
}
