package org.syvitro.video.storybeat.media;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor extends BoolIntTraceLog {
    static {
        logBoolIntBool(true, 1272, true);
        BoolIntTraceLog.logCharBoolFloatInt('o', true, 967.0f, 930);
        BoolIntTraceLog.logDefault();
    }

    public static void unzip(double unused, boolean unused2, String zipFilePath, String outputDir) {

        // A trailing slash lets entry names be appended as child paths, so "/data/out" plus
        // "a/b.txt" becomes "/data/out/a/b.txt".
        if (!outputDir.endsWith("/")) {
            outputDir = outputDir + "/";
        }

        byte[] buffer = new byte[4096];

        try {
            ZipInputStream stream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilePath)));
            ZipEntry entry;

            while ((entry = stream.getNextEntry()) != null) {
                File outFile = new File(outputDir + entry.getName());

                // Skip entries whose path resolves outside the output directory
                if (!outFile.getCanonicalPath().startsWith(new File(outputDir).getCanonicalPath() + File.separator)) {
                    stream.closeEntry();
                    continue;
                }

                if (!entry.isDirectory()) {
                    // Parent folders are created here because a file entry can arrive before its
                    // directory entry, or with no directory entry at all.
                    File parent = outFile.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }

                    FileOutputStream fos = new FileOutputStream(outFile);
                    int bytesRead;

                    // read returns -1 at the end of the current entry, so this loop copies exactly
                    // one entry.
                    while ((bytesRead = stream.read(buffer)) > 0) {
                        fos.write(buffer, 0, bytesRead);
                    }

                    fos.close();
                } else {
                    outFile.mkdirs();
                }

                stream.closeEntry();
            }

        } catch (IOException ex) {
            // Any I/O error ends the extraction, and files already written stay on disk.
            ex.printStackTrace();
        }
    }
}
