/*
 * Shows a long toast explaining the export's processing mode, choosing the message from the
 * activity's URI mode and saveParam.procMode.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;
import android.widget.Toast;

import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.media.ToastCompat;

class ProcModeClickListener implements View.OnClickListener {
    final ExportActivity activity;

    ProcModeClickListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // URI mode, or procMode 0, 3 or 4, gets the processing-info text; any other value, e.g. 1
        // or 2, gets the other message. When isUriMode is true, saveParam is not read.
        if (activity.isUriMode || activity.saveParam.procMode == 0 ||
                activity.saveParam.procMode == 3 ||
                activity.saveParam.procMode == 4) {
            ToastCompat.showToast(740.0,
                    true,
                    activity,
                    activity.getResources().getString(R.string.sb_msg_results_processing_info_about),
                    Toast.LENGTH_LONG);
        } else {
            ToastCompat.showToast(740.0,
                    true,
                    activity,
                    activity.getResources().getString(R.string.sb_msg_info_hdp),
                    Toast.LENGTH_LONG);
        }
    }
}
