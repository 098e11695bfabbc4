package device.media;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.Locale;

/**
 * The device's media services over the storage folder, for the start and the tests: registers the
 * media-store stand-in (stubs/device/media) and tells Robolectric's MediaMetadataRetriever the
 * length, frame size and rotation of each video in the folder, with a plain frame of that size as
 * its picture (the video decoder is a device that Robolectric does not have).
 */
public final class DeviceMedia {
    private DeviceMedia() {
    }

    /** Call after the storage folder is set as external storage, before the app queries media. */
    public static void register(File storage) {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        registerVideos(storage);
    }

    private static void registerVideos(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase(Locale.ROOT);
            if (child.isDirectory()) {
                registerVideos(child);
            } else if (name.matches(".*\\.(mp4|m4v|3gp|3gpp|3g2|3gpp2|mov)")) {
                MediaFileInfo info = MediaFileInfo.read(child);
                String path = child.getAbsolutePath();
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                        String.valueOf(info.durationMs));
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                        String.valueOf(info.width));
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                        String.valueOf(info.height));
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION,
                        String.valueOf(info.rotation));
                if (info.width > 0 && info.height > 0) {
                    Bitmap frame = Bitmap.createBitmap(info.width, info.height, Bitmap.Config.ARGB_8888);
                    frame.eraseColor(Color.DKGRAY);
                    ShadowMediaMetadataRetriever.addFrame(path, -1L, frame);
                    ShadowMediaMetadataRetriever.addFrame(path, 0L, frame);
                }
            }
        }
    }
}
