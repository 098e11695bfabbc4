/*
 * Polls the export activity while a save is in progress. Each run dismisses the progress dialog.
 * If the activity is still alive and saving, it checks the service: if the service has stopped,
 * the save is treated as failed, the user is told, the output file is removed, an isSaved=false
 * result is returned and the activity finishes. Otherwise the check is rescheduled.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Intent;

import java.io.File;

import org.syvitro.video.storybeat.media.ToastCompat;

class SaveTimeoutTask implements Runnable {
    final ExportActivity activity;

    SaveTimeoutTask(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.dismissDialogFragment(894, "m_Process1", 1016.0D);
        // A finishing or destroyed activity, or a cleared saving flag, ends the polling because
        // nothing is reposted.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed() && this.activity.saving) {
            boolean saveFailed = !this.activity.checkServiceRunning(920.0D, 'e');
            if (saveFailed) {
                this.activity.saving = false;
                ToastCompat.showToast(740.0D, true, this.activity, this.activity.getResources().getString(2131558607), 1);
                // Remove the partially written output file.
                if (this.activity.outputPath != null) {
                    try {
                        File outputFile = new File(this.activity.outputPath);
                        if (outputFile.exists()) {
                            outputFile.delete();
                        }
                    } catch (Exception e) {
                        ;
                    }
                }

                Intent result = new Intent();
                result.putExtra("isSaved", false);
                this.activity.setResult(2007, result);
                this.activity.finish();
            } else {
                // Polling continues every 2000 ms through the activity's timeoutTask field.
                this.activity.uiHandler.postDelayed(this.activity.timeoutTask, 2000L);
            }
        }

    }
}
