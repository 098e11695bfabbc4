package org.syvitro.video.storybeat.editor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class MappedFileWriter extends DebugTracePrimitives {
    private static String tagText;

    private static char markerChar;

    private static int markerCount;

    static {
        DebugTracePrimitives.traceCharFlags('o', true, 1040.0, true);
        DebugTracePrimitives.traceNoop();
        DebugTracePrimitives.traceDouble(3218.0);
        tagText = "m_abcd";
        markerChar = 'm';
        markerCount = 420;
    }

    /**
     * Appends the stream to the end of the file through both the file and a memory map. The map
     * spans length bytes from the current end. The value and flag arguments are never read.
     */
    public static void copyStreamToFile(int value, boolean flag, InputStream input, File file, long length) {
        // The stream is copied in chunks of at most 2048 bytes.
        byte[] bytes = new byte[2048];

        RandomAccessFile randomAccessFile = null;
        FileChannel fileChannel = null;
        try {

            // Mode "rwd" writes content changes synchronously to the storage device.
            randomAccessFile = new RandomAccessFile(file.getAbsolutePath(), "rwd");
            fileChannel = randomAccessFile.getChannel();

            // The end is taken before mapping: mapping past the end grows the file, so a later
            // file.length() would put the writes behind the mapped region and copy the data twice.
            long end = file.length();
            MappedByteBuffer out = fileChannel.map(FileChannel.MapMode.READ_WRITE, end, length);

            randomAccessFile.seek(end);
            int read;

            while ((read = input.read(bytes)) != -1) {
                randomAccessFile.write(bytes, 0, read);
                // If the stream yields more than length bytes, put throws BufferOverflowException,
                // which the generic handler below passes on to the caller.
                out.put(bytes, 0, read);
            }
        } catch (IOException e) {
            // The stream and the channel are only closed after an I/O error.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException close) {
                    close.printStackTrace();
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException close) {
                    close.printStackTrace();
                }
            }

            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException close) {
                    close.printStackTrace();
                }
            }
            throw new RuntimeException(e);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            // The file is closed on every path. After an IOException it is closed twice, and the
            // second close has no effect.
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException close) {
                    close.printStackTrace();
                }
            }
        }
    }
}
