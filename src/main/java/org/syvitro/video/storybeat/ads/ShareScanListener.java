/*
 * Once the scanner indexes the exported file, shares it via shareToPackage using the path given at
 * construction plus the scanned URI; a null URI shares nothing.
 */
package org.syvitro.video.storybeat.ads;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ShareScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final ExportActivity activity;
    final String path;

    ShareScanListener(ExportActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onScanCompleted(String scannedPath, Uri uri) {
        if (null != uri) {
            activity.shareToPackage("m_nstagram1", 1051.0F, path, uri);
        }
    }
}
