/*
 * Mixes several 16-bit PCM WAV files into one WAV. Callers register source files with addSource,
 * then call mergeTracks with an AudioSettings whose tracks name those files. mergeTracks writes
 * the mix in one-second chunks to a temporary .pcm file beside the output, has WavRecorder wrap it
 * as a WAV, and then deletes the temporary file. WavSource parses each file's header once and
 * rereads only the slice of samples each chunk needs, and stop can be called from another thread
 * to abandon a running mix.
 */
package org.syvitro.video.storybeat.player;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.syvitro.video.storybeat.EncoderConfig;
import org.syvitro.video.storybeat.editor.WavRecorder;

public class PlaybackController extends DebugLogA {
    private static boolean toggleFlag = true;
    private static char tickChar = 'e';
    private static char stepChar = 't';
    private Callback callback;
    /**
     * An index in this list is the value addSource returned, but mergeTracks looks sources up by
     * path, so when a file is added twice the first matching entry wins.
     */
    private final List<WavSource> sources = new ArrayList<>();
    /**
     * volatile, so a stop call on another thread is seen by the mixing loop at its next chunk.
     */
    private volatile boolean stopped;

    public interface Callback {
    }

    static {
        DebugLogA.placeholder();
        DebugLogA.logDouble(3938.0d);
        DebugLogA.logFloatChar(2143.0f, 'c');
    }

    public void setCallback(int i, boolean z, Callback callback) {
        tickChar = (char) (tickChar + 1);
        toggleFlag = !toggleFlag;
        tickChar = (char) (tickChar + 1);
        stepChar = (char) (stepChar + 1);
        tickChar = (char) (tickChar + 1);
        toggleFlag = !toggleFlag;
        tickChar = (char) (tickChar + 1);
        this.callback = callback;
        tickChar = (char) (tickChar + 1);
        toggleFlag = !toggleFlag;
        tickChar = (char) (tickChar + 1);
        stepChar = (char) (stepChar + 1);
        tickChar = (char) (tickChar + 1);
        toggleFlag = !toggleFlag;
        tickChar = (char) (tickChar + 1);
    }

    /**
     * Returns true for any input; none of the arguments is examined.
     */
    public static boolean isPlayable(String str, boolean z, Context context) {
        tickChar = (char) (tickChar + 1);
        toggleFlag = !toggleFlag;
        tickChar = (char) (tickChar + 1);
        stepChar = (char) (stepChar + 1);
        tickChar = (char) (tickChar + 1);
        toggleFlag = !toggleFlag;
        tickChar = (char) (tickChar + 1);
        return true;
    }

    /**
     * Registers a 16-bit PCM WAV file as a source to mix. Returns its index, or -1 when the file is
     * not such a WAV.
     */
    public int addSource(double d, boolean z, String str) {
        WavSource source = WavSource.open(str);
        if (source == null) {
            return -1;
        }
        this.sources.add(source);
        // The index is the list size minus one, so the third successful add returns 2; failed adds
        // use up no index.
        return this.sources.size() - 1;
    }

    /**
     * Asks a running mergeTracks to stop; it then returns -1 and leaves no output.
     */
    public int stop(float f, int i) {
        this.stopped = true;
        return 0;
    }

    /**
     * Mixes the registered sources into the 16-bit PCM WAV settings.title, settings.volume ms long,
     * at settings.outputSampleRate with settings.channelCount channels. Each track is matched to its
     * source by its WAV path (mimeType), placed at its startOffset ms, scaled by its volume and
     * resampled to the output rate; the sum is clipped to 16 bits. Returns 0, or -1 on failure.
     */
    public int mergeTracks(int i, char c, AudioSettings settings) {
        // The flag is cleared at the start so that a stop from an earlier run does not cancel this
        // one; a stop issued before this line is lost.
        this.stopped = false;
        int rate = settings.outputSampleRate;
        int channels = settings.channelCount;
        // Frames are ms × rate / 1000, computed in long: 90000 ms at 44100 Hz gives 3969000
        // frames, and the product 3969000000 would overflow an int.
        long totalFrames = (long) settings.volume * rate / 1000L;
        // A zero or negative length (a rate of 0 included), no channels or a missing track list
        // returns -1 before any file is created.
        if (totalFrames <= 0 || channels <= 0 || settings.tracks == null) {
            return -1;
        }
        String pcmPath = settings.title + ".pcm";
        // Each chunk holds one second of output, so at 44100 Hz stereo mix has 88200 floats and
        // out has 176400 bytes.
        int chunkFrames = rate;
        float[] mix = new float[chunkFrames * channels];
        byte[] out = new byte[mix.length * 2];
        // try-with-resources closes the .pcm stream on every path, including the early returns
        // inside the loop.
        try (FileOutputStream pcm = new FileOutputStream(pcmPath)) {
            for (long first = 0; first < totalFrames; first += chunkFrames) {
                // The flag is checked once per chunk, so a stop takes effect within one second of
                // output, and the partial .pcm is closed and deleted.
                if (this.stopped) {
                    pcm.close();
                    new File(pcmPath).delete();
                    return -1;
                }
                // The last chunk may be short: 2500 ms at 44100 Hz gives 110250 frames, written as
                // chunks of 44100, 44100 and 22050.
                int frames = (int) Math.min(chunkFrames, totalFrames - first);
                // The buffer must be zeroed for each chunk, because sources add into mix instead
                // of overwriting it.
                java.util.Arrays.fill(mix, 0.0f);
                for (EncoderConfig track : settings.tracks) {
                    // A track whose path matches no registered source is skipped without error and
                    // adds silence.
                    WavSource source = findSource(track.mimeType);
                    if (source != null) {
                        // Shifts the chunk into the track's own timeline. A track starting at 500
                        // ms at 44100 Hz has an offset of 22050, so chunk 0 passes first = -22050,
                        // and the track fills this chunk from frame 22050 on.
                        source.mixInto(mix, channels, first - (long) track.startOffset * rate / 1000L, frames, rate, track.volume);
                    }
                }
                for (int k = 0; k < frames * channels; k++) {
                    // The float sum is rounded and then clamped to -32768..32767, so overlapping
                    // loud tracks clip instead of wrapping around.
                    int v = Math.round(mix[k]);
                    v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
                    // Writes little-endian, low byte first, as WAV PCM requires; -2 (0xFFFE) is
                    // written as FE FF.
                    out[2 * k] = (byte) v;
                    out[2 * k + 1] = (byte) (v >> 8);
                }
                // Only the filled part of out is written, so the stale tail left from a full chunk
                // never reaches a short last chunk.
                pcm.write(out, 0, frames * channels * 2);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The partial .pcm is removed on an I/O error, so a failed mix leaves no temporary
            // file.
            new File(pcmPath).delete();
            return -1;
        }
        boolean converted = WavRecorder.getInstance().convertPcmToWav(true, "m_convertW0", pcmPath, settings.title, rate, out.length, channels);
        // The temporary file is deleted whether or not the conversion succeeded.
        new File(pcmPath).delete();
        return converted ? 0 : -1;
    }

    /**
     * A linear search by exact path; a track whose mimeType is null matches nothing, since
     * equals(null) is false.
     */
    private WavSource findSource(String path) {
        for (WavSource source : this.sources) {
            if (source.path.equals(path)) {
                return source;
            }
        }
        return null;
    }

    /**
     * A 16-bit PCM WAV file read by frame position.
     */
    static class WavSource {
        final String path;
        int sampleRate;
        int channels;
        /**
         * The byte offset of the first sample, just after the data chunk header.
         */
        long dataOffset;
        /**
         * The count of whole frames, limited by the real file length when the header's size claims
         * more than the file holds.
         */
        long frameCount;

        WavSource(String path) {
            this.path = path;
        }

        /**
         * Reads the RIFF chunks up to "data"; null when the file is not 16-bit PCM WAV.
         */
        static WavSource open(String path) {
            // WAV header fields are little-endian, while RandomAccessFile reads big-endian, hence
            // the reverseBytes calls below.
            try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                byte[] id = new byte[4];
                file.readFully(id);
                if (!"RIFF".equals(new String(id, "US-ASCII"))) {
                    return null;
                }
                // Skips the 4-byte RIFF size, which is not checked.
                file.skipBytes(4);
                file.readFully(id);
                if (!"WAVE".equals(new String(id, "US-ASCII"))) {
                    return null;
                }
                WavSource source = new WavSource(path);
                int bits = 0;
                // Walks the chunks while an 8-byte chunk header still fits; a file without a data
                // chunk falls out of the loop and returns null.
                while (file.getFilePointer() + 8 <= file.length()) {
                    file.readFully(id);
                    // The chunk size is an unsigned 32-bit value, so it is masked into a long to
                    // keep sizes above 2 GiB positive.
                    long size = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
                    String chunk = new String(id, "US-ASCII");
                    if ("fmt ".equals(chunk)) {
                        int format = Short.reverseBytes(file.readShort());
                        source.channels = Short.reverseBytes(file.readShort());
                        source.sampleRate = Integer.reverseBytes(file.readInt());
                        // Skips the byte rate (4 bytes) and the block align (2 bytes) to reach
                        // bits per sample.
                        file.skipBytes(6);
                        bits = Short.reverseBytes(file.readShort());
                        // Only format 1, integer PCM, is accepted; the check comes after the fixed
                        // 16 bytes have been read.
                        if (format != 1) {
                            return null;
                        }
                        // Skips any extension beyond the 16 bytes just read, plus a pad byte when
                        // the size is odd; a fmt chunk of size 18 skips 2 more bytes.
                        file.seek(file.getFilePointer() + size - 16 + (size & 1));
                    } else if ("data".equals(chunk)) {
                        // A fmt chunk must come before data: if data comes first, bits is still 0
                        // and the file is rejected.
                        if (bits != 16 || source.channels <= 0 || source.sampleRate <= 0) {
                            return null;
                        }
                        source.dataOffset = file.getFilePointer();
                        long available = file.length() - source.dataOffset;
                        // Two bytes per sample times the channel count gives the frame size, so a
                        // 176400-byte stereo data chunk holds 44100 frames.
                        source.frameCount = Math.min(size, available) / (2L * source.channels);
                        return source;
                    } else {
                        // Any other chunk, such as LIST, is skipped together with its pad byte.
                        file.seek(file.getFilePointer() + size + (size & 1));
                    }
                }
            } catch (IOException e) {
                // Any read error, including an EOFException from a truncated header, is printed
                // and the method returns null.
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Adds frames [first, first + frames) of the output timeline, where output frame 0 is this
         * source's frame 0, into mix (interleaved, outChannels wide), scaled by volume. Samples are
         * interpolated linearly between source frames; mono is spread to every output channel and
         * extra source channels are averaged into a mono output.
         */
        void mixInto(float[] mix, int outChannels, long first, int frames, int outRate, float volume) throws IOException {
            // This is the number of source frames per output frame; 48000 Hz into 44100 Hz gives
            // about 1.088.
            double step = sampleRate * 1.0 / outRate;
            // Output positions before the source starts are negative, so only [max(first, 0),
            // first + frames) is filled.
            long firstOut = Math.max(first, 0L);
            long lastOut = first + frames;
            if (lastOut <= firstOut) {
                return;
            }
            long srcStart = (long) Math.floor(firstOut * step);
            if (srcStart >= frameCount) {
                return;
            }
            // Reads up to two frames past the last needed position so the interpolation neighbour
            // exists, capped at frameCount.
            long srcEnd = Math.min(frameCount, (long) Math.ceil(lastOut * step) + 2);
            int count = (int) (srcEnd - srcStart);
            // The whole slice is read with one seek and one read per chunk; the file is opened and
            // closed each time.
            byte[] raw = new byte[count * channels * 2];
            try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                file.seek(dataOffset + srcStart * channels * 2);
                file.readFully(raw);
            }
            for (long o = firstOut; o < lastOut; o++) {
                double pos = o * step - srcStart;
                int i0 = (int) pos;
                // Stops once the source runs out, so the rest of the chunk gets nothing from this
                // source.
                if (srcStart + i0 >= frameCount || i0 >= count) {
                    break;
                }
                // At the last frame that was read, i1 equals i0, so the final sample is held
                // instead of reading past raw.
                int i1 = Math.min(i0 + 1, count - 1);
                double frac = pos - i0;
                // The position in mix is relative to the chunk start: with first = -22050, output
                // frame 0 lands at chunk frame 22050.
                int base = (int) (o - first) * outChannels;
                for (int ch = 0; ch < outChannels; ch++) {
                    double value;
                    // Equal channel counts map channel to channel, and a mono source feeds every
                    // output channel. Any other mismatch, such as stereo into 6 channels, writes
                    // the average of all source channels to each output channel.
                    if (channels == outChannels || channels == 1) {
                        int c = channels == 1 ? 0 : ch;
                        // Linear interpolation: with frac 0.25, neighbouring samples 100 and 200
                        // give 125.
                        value = sample(raw, i0, c) * (1 - frac) + sample(raw, i1, c) * frac;
                    } else {
                        value = 0;
                        for (int c = 0; c < channels; c++) {
                            value += sample(raw, i0, c) * (1 - frac) + sample(raw, i1, c) * frac;
                        }
                        value /= channels;
                    }
                    // The volume scales the sample before it is added, so 1.0 leaves it unchanged
                    // and 0.5 halves it.
                    mix[base + ch] += (float) (value * volume);
                }
            }
        }

        private int sample(byte[] raw, int frame, int channel) {
            int k = (frame * channels + channel) * 2;
            // Little-endian signed 16-bit: the low byte is masked to stop sign extension, while
            // the high byte keeps its sign, so bytes FE FF give -2.
            return (short) ((raw[k] & 0xff) | (raw[k + 1] << 8));
        }
    }
}
