/*
 * Handler that turns export progress messages into UI updates on ExportActivity. Each message
 * carries the progress in arg1. Any value above zero dismisses the dialog fragment. Values up to
 * 100 show a percentage label, and a value above 100 counts as completion. On completion it shows
 * the output path and a toast, and offers the rate dialog. It then unregisters the conversion
 * receiver and stops ExportService if that service still runs.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import org.syvitro.video.storybeat.media.RateDialogHelper;
import org.syvitro.video.storybeat.media.ToastCompat;

class ProgressHandler extends Handler {
    final ExportActivity owner;

    ProgressHandler(ExportActivity activity) {
        this.owner = activity;
    }

    public void handleMessage(Message message) {
        // Once the activity is finishing, the whole message is dropped, including the call to
        // super.handleMessage.
        if(!this.owner.isFinishing()) {
            int progress = message.arg1;
            boolean flag_finished = false;
            if(progress > 0) {
                this.owner.dismissDialogFragment(894, "m_Process1", 1016.0);
            }

            this.owner.progressBar.setProgress(progress);
            // Only values strictly above 100 mean done; arg1 = 100 still shows the label followed
            // by " : 100%".
            if(progress > 100) {
                flag_finished = true;
                this.owner.progressText.setText(this.owner.outputPath);
                this.owner.progressText.setTextColor(this.owner.getResources().getColor(2131034345));
                this.owner.findViewById(2131231036).setVisibility(View.VISIBLE);
                // Keeps the text after the last occurrence of character code 47. If there is none,
                // lastIndexOf returns -1 and the whole path is kept.
                String filename = this.owner.outputPath.substring(this.owner.outputPath.lastIndexOf(47) + 1);
                String text = this.owner.getResources().getString(2131558707) + " : " + this.owner.getResources().getString(2131558439) + "/\n" + filename;
                ToastCompat.showToast(740.0, true, this.owner, text, 1);
                this.owner.progressText.setVisibility(View.VISIBLE);

                new RateDialogHelper(false).checkRate(721.0F, 740.0, 'b', this.owner);
            } else {
                this.owner.progressText.setText(this.owner.progressLabel + " : " + progress + "%");
            }

            if(flag_finished) {
                try {
                    // The field is set to null after unregistering, so a later completion message
                    // skips the unregister call instead of repeating it.
                    if(this.owner.convertReceiver != null) {
                        this.owner.unregisterReceiver(this.owner.convertReceiver);
                        this.owner.convertReceiver = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(this.owner.checkServiceRunning(920.0, 'e')) {
                    try {
                        Intent intent = new Intent(this.owner.getApplicationContext(), ExportService.class);
                        this.owner.stopService(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            super.handleMessage(message);
        }
    }
}
