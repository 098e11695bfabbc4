/*
 * Converts a raw PCM file into a WAV file by writing a 44-byte RIFF header and then copying the
 * PCM bytes, reporting progress to an optional listener. The one shared instance comes from
 * getInstance. convertPcmToWav computes the byte rate and takes the data size from the input file
 * length. It then has writeWavHeader emit the header and streams the input in chunks of the given
 * buffer size. The recording settings and paths are fixed in fields, with the paths under a .tmp
 * folder in external storage.
 */
package org.syvitro.video.storybeat.editor;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Environment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WavRecorder extends DebugTraceMixed {

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls share one object.
     */
    private static WavRecorder instance;
    
    // Record config
    private static int sampleRate = 44100;
    private static int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    
    // Record buffer
    private static int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    
    // Record file name
    private String wavFileName = "testRecord.wav";   
    private String pcmFileName = "testRecord.pcm";
    
    // State
    private boolean recording = false;
    
    // Record path
    private String tmpDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.tmp/";
    private String wavPath = tmpDir + "/" + wavFileName;
    private boolean paused = false;
    private String pcmPath = tmpDir + "/" + pcmFileName;
	/**
	 * Optional; when it is null, conversion runs without progress callbacks.
	 */
	private ProgressListener progressListener = null;

	static {
		DebugTraceMixed.traceStringCharString("m_Hqfxx_execon0", 'c', "m_BomybnEdsv502");
		DebugTraceMixed.tracePrimitiveMix(1196.0, 1200, true, 1088.0);
		DebugTraceMixed.traceNothing();
	}

	public interface ProgressListener {
		void onProgress(float progress);
	}

    private WavRecorder() {
    }

    public static synchronized WavRecorder getInstance() {
        if (instance == null)
            instance = new WavRecorder();
        return instance;
    }

	public void setProgressListener(double pitch, boolean muted, ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Write wav header
     * 
     * @param out
     * @param totalAudioLen
     * @param totalDataLen
     * @param longSampleRate
     * @param channels
     * @param byteRate
     * @throws IOException
     */
    private void writeWavHeader(float mspaint3, double desktopIcoTextHighlight, double notepad, double paintProduct, double desktopHighLightedIconColor, FileOutputStream out, long totalAudioLen, long totalDataLen, long longSampleRate, int channels, long byteRate) throws IOException {
        // Multi-byte fields are little-endian, low byte first: a sample rate of 44100 (0xAC44)
        // becomes the bytes 0x44, 0xAC, 0, 0 at offsets 24 to 27.
        byte[] header = new byte[44];

        header[0] = 'R'; // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // The RIFF chunk size counts everything after this field, which convertPcmToWav passes as
        // the audio length plus 36.
        header[4] = (byte) (totalDataLen & 0xff); // Chunksize
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        header[8] = 'W'; // WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f'; // 'fmt ' chunk
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        header[16] = 16; // 4 bytes: size of 'fmt ' chunk
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1; // format = 1 => PCM
        header[21] = 0;
        header[22] = (byte) channels;
        header[23] = 0;
        header[24] = (byte) (longSampleRate & 0xff); // Sample Rate
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        header[28] = (byte) (byteRate & 0xff); // Byte rate
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // Block align and bits per sample are written as 2 bytes and 16 bits, the frame layout of
        // 16-bit mono.
        header[32] = 2; // block align
        header[33] = 0;
        header[34] = 16; // BitsPerSample
        header[35] = 0;
        header[36] = 'd'; // 'data' chunk
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // The data chunk size is the raw PCM length, which is the input file size.
        header[40] = (byte) (totalAudioLen & 0xff); // Subchunk2Size
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);

        out.write(header, 0, 44);
    }

    //Convert pcm to wav
    public boolean convertPcmToWav(boolean offline, String areaCode, String pcmFile, String wavFile, int longSampleRate, int bufferSize, int channels) {

        //Mark conversion as running
        recording=true;

        // Byte rate
        long byteRate = longSampleRate * 16 * channels / 8;

        // Buffer data
        byte[] data = new byte[bufferSize];
        
        // Both streams are declared outside the try, so the finally block can close them on any
        // exit.
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            // Input stream
            in = new FileInputStream(pcmFile);

            // Output stream
            out = new FileOutputStream(wavFile);

            // Total data length
            long totalAudioLen = in.getChannel().size();
            // Adds 36 for the header bytes after the 8-byte RIFF ID and size. For one second of
            // mono 16-bit audio at 44100 Hz: 88200 audio bytes, a byte rate of 44100 * 16 * 1 / 8
            // = 88200, and a total of 88236.
            long totalDataLen = totalAudioLen + 36;

            // Write wav header
            this.writeWavHeader(619.0f, 626.0, 638.0, 656.0, 674.0, out, totalAudioLen, totalDataLen, longSampleRate, channels, byteRate);

            int progress = 0;

            // The loop ends at end of file or when recording becomes false; this method sets it to
            // true before starting.
            while (recording) {
                int byteCount = in.read(data);
                if (byteCount != -1) {
                	progress += byteCount;
                    out.write(data, 0, byteCount);

                    if (progressListener != null) {
						// The fraction divides by totalDataLen rather than the audio length, so it
						// ends just under 1: 88200 / 88236 is about 0.9996.
						progressListener.onProgress(1.0f * progress / totalDataLen);
                    } 
                    
                } else {
                    break;
                }
                
            }

            in.close();
            out.flush();
            out.close();

            // The result mirrors recording after the loop, so an exit through a cleared flag
            // reports false.
            return recording?true:false;
            
        } catch (FileNotFoundException e) {
            // Open and I/O failures are printed and fall through to return false.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing an already closed stream has no effect, so repeating the close after a
            // normal return does nothing.
            try { if (in != null) in.close(); } catch (IOException e) { }
            try { if (out != null) out.close(); } catch (IOException e) { }
        }

        return false;
    }

}
