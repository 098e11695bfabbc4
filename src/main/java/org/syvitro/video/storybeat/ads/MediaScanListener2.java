/*
 * Shares a file from the export screen once the media scanner has finished scanning it, by passing
 * its content Uri to the activity's shareWithoutPackage.
 */
package org.syvitro.video.storybeat.ads;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener2 implements MediaScannerConnection.OnScanCompletedListener {
    final ExportActivity.MoreClickListener owner;

     MediaScanListener2(ExportActivity.MoreClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The scanner passes a null Uri when the scan fails, and then nothing is shared.
        if (uri != null) {
            this.owner.activity.shareWithoutPackage('e', 738, uri);
        }

    }
}
