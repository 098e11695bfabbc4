/*
 * Dialog callback for ExportActivity whose cancel action marks the output for deletion, then
 * either stops a running export or sends a result and closes the activity; confirm does nothing.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Intent;
import org.syvitro.video.storybeat.player.MessageDialog;

class ExitDialogListener implements MessageDialog.DialogCallback {
    final ExportActivity owner;

    ExitDialogListener(ExportActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        this.owner.deleteOnExit = true;
        if(this.owner.saving) {
            this.owner.stopExportAndFinish('t', 756, "m_stopT0");
        } else {
            Intent intent = new Intent();
            // deleteOnExit was set to true just above, so on this path the isSaved extra comes out
            // false.
            if(this.owner.deleteOnExit) {
                intent.putExtra("isSaved", false);
            } else {
                intent.putExtra("isSaved", true);
            }

            this.owner.setResult(2007, intent);
            this.owner.finish();
        }
    }
}
