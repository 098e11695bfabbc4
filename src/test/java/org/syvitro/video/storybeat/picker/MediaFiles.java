/*
 * Writes small image files and header-only MP4 files at paths under a storage folder. It creates
 * parent folders as needed and sets each file's modified time. video builds its bytes from the
 * inside out: ints packs big-endian values, box wraps a body with its size and four-letter type,
 * and concat joins the pieces.
 */
package org.syvitro.video.storybeat.picker;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes the photos and videos the picker tests put in the storage folder. */
public final class MediaFiles {
    private MediaFiles() {
    }

    public static File photo(File storage, String path, int color, long modified) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG for paths ending in .png, JPEG at quality 90 for all others.
            bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set after the stream is closed, because writing would change the time again.
        file.setLastModified(modified);
        return file;
    }

    /** An MP4 whose moov box gives its length and frame size (no samples: the decoder is a stand-in). */
    public static File video(File storage, String path, int durationMs, int width, int height, long modified)
            throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        // mvhd uses a timescale of 1000, so its duration field holds durationMs as it is.
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, durationMs, 0x10000, 0x01000000, 0, 0,
                0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000, 0, 0, 0, 0, 0, 0, 2));
        // tkhd carries the same duration and gives the frame size as 16.16 fixed-point values,
        // hence the shifts by 16.
        byte[] tkhd = box("tkhd", ints(3, 0, 0, 1, 0, durationMs, 0, 0, 0, 0,
                0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000, width << 16, height << 16));
        // The hdlr handler type vide marks the track as video, and the trailing zero byte is an
        // empty name.
        byte[] hdlr = box("hdlr", concat(ints(0, 0), "vide".getBytes("ISO-8859-1"), ints(0, 0, 0), new byte[1]));
        byte[] trak = box("trak", concat(tkhd, box("mdia", hdlr)));
        // The file is ftyp (brand isom) followed by moov. moov holds mvhd and trak, and trak holds
        // tkhd and mdia, which holds hdlr.
        byte[] data = concat(box("ftyp", concat("isom".getBytes("ISO-8859-1"), ints(0))), box("moov", concat(mvhd, trak)));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        file.setLastModified(modified);
        return file;
    }

    static int gray(int level) {
        return Color.rgb(level, level, level);
    }

    private static byte[] ints(int... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int value : values) {
            out.writeInt(value);
        }
        return bytes.toByteArray();
    }

    private static byte[] box(String type, byte[] body) throws IOException {
        // Each box begins with its total size as a big-endian int, 8 header bytes plus the body,
        // then its four-letter type.
        return concat(ints(8 + body.length), type.getBytes("ISO-8859-1"), body);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
