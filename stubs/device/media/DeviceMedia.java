package device.media;

import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * The device's media store over the storage folder, for the start and the tests: registers the
 * media-store stand-in (MediaStoreProvider). The metadata retriever stand-in
 * (ShadowFileMetadataRetriever) reads each video's length, size, rotation and frames from the file.
 */
public final class DeviceMedia {
    private DeviceMedia() {
    }

    /** Call after the storage folder is set as external storage, before the app queries media. */
    public static void register() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }
}
