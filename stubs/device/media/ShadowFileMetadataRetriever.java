package device.media;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Robolectric's MediaMetadataRetriever shadow, which also answers for a real audio file (WAV or
 * MP3, read by AudioFile) its length and that it has sound and no picture, as a device does.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowFileMetadataRetriever extends ShadowMediaMetadataRetriever {
    @Implementation
    protected void setDataSource(String path) {
        AudioFile file = AudioFile.open(path);
        if (file != null) {
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(file.durationUs / 1000L));
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, file.mime);
        }
        super.setDataSource(path);
    }
}
