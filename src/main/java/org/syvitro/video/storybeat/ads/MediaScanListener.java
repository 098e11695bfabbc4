/*
 * After a media scan finishes, opens the exported video through the export activity using the
 * content URI the scanner returned; a null URI is ignored.
 */
package org.syvitro.video.storybeat.ads;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final ExportActivity activity;

    MediaScanListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (null != uri) {
            activity.viewVideo(true, 745.0F, 810, uri);
        }
    }
}
