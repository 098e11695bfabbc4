/*
 * Dialog callback whose cancel action gives the export activity's caller result code 2007 with
 * isSaved true, then finishes the activity; confirm does nothing.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Intent;
import org.syvitro.video.storybeat.player.MessageDialog;

class SaveExitListener implements MessageDialog.DialogCallback {
    final ExportActivity owner;

    SaveExitListener(ExportActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        Intent intent = new Intent();
        intent.putExtra("isSaved", true);
        this.owner.setResult(2007, intent);
        this.owner.finish();
    }
}
