/*
 * Handles Android runtime permission requests for one activity. A caller first stores the
 * permissions and request code with setPendingRequest. requestPermissions then either asks the
 * system straight away or shows a non-cancelable rationale dialog whose buttons receive a
 * PendingRequest as their callback. handlePermissionResult then reports a full grant to the
 * PermissionCallback, shows a denial toast, or offers a dialog that opens the app's settings page.
 * checkPermissions returns false until setPendingRequest has stored an array.
 */
package org.syvitro.video.storybeat.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import org.syvitro.video.storybeat.baseutils.R;
import org.syvitro.video.storybeat.player.DecisionCallback;

public class PermissionHelper extends UnusedLoggerE {
    private final Activity activity;
    private int requestCode;
    private String[] permissions;
    PermissionCallback callback;

    static {
        logStringsFloat("m_Hqfxx_execon_m0", "m_vkcc_Zobwsccsy1", 1627f);
        logDoubleStringBooleans(1406.0d, "m_n_mvkcc_Zob1", true, true);
        logEmptyE();
    }

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode);
    }

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    void showToast(String text, char tag) {
        // The message comes from a fixed string resource, not from the text argument.
        Toast.makeText(activity, R.string.ve_xg_ujwrnxxnts_ijsnji_xg_sb, Toast.LENGTH_SHORT).show();
    }

    private void showSettingsDialog(String s, float v, double v1, Activity activity, String g) {
        showOptionsDialog("m_eOKCancel01", 1309f, activity, g, new AppSettingsListener(this, activity));
    }

    private void showRationaleDialog(boolean s, double v, int message, DecisionCallback callbackOKCancel) {
        new AlertDialog.Builder(activity)
                .setPositiveButton(R.string.ve_xg_gzyyts_fqqtb_xg_sb, new PositiveButtonListener(this, callbackOKCancel))
                .setNegativeButton(R.string.ve_xg_gzyyts_ijsd_xg_sb, new NegativeButtonListener(this, callbackOKCancel))
                .setCancelable(false)
                .setMessage(message)
                .show();
    }

    private void showOptionsDialog(String s, float v, Activity activity, String g, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.ve_xg_ujwrnxxnts__sjajw_fxpflfns_xg_sb))
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    public void setCallback(boolean s, PermissionCallback callback) {
        this.callback = callback;
    }

    public boolean checkPermissions(int g, char e) {
        return activity != null && permissions != null
                && PermissionUtils.hasPermissions("m_rmissions1", 'q', activity, permissions);
    }

    /**
     * Order of checks: below API 23 a missing permission is only reported with a toast; otherwise
     * a full grant wins. A denial for which shouldShowRationale is false leads to the settings
     * prompt instead of another request. For example, on API 30, one denied entry with
     * shouldShowRationale false shows the settings dialog.
     */
    public void handlePermissionResult(int s, String[] strings, int[] grantResults) {
        if (PermissionUtils.getSdkVersion(activity) < Build.VERSION_CODES.M
                && !PermissionUtils.hasPermissions("m_rmissions1", 'q', activity, permissions))
        {
            showToast("m_onsDenied01", 'g');
        } else if (PermissionUtils.allGranted(true, grantResults)) {
            notifyGranted('t', true, 589f, 577f, 553f);
        } else if (!PermissionUtils.shouldShowRationale(activity, permissions)) {
            showSettingsPrompt(1454.0, true);
        } else {
            showToast("m_onsDenied01", 'g');
        }
    }

    public void showSettingsPrompt(double v, boolean flag) {
        showSettingsDialog("m_ivity012", 967f, 986.0, activity, "");
    }

    public void setPendingRequest(float a, String[] strings, int ng) {
        permissions = strings;
        requestCode = ng;
    }

    @SuppressLint("NewApi")
    public void requestPermissions(String s, boolean a) {
        // When a rationale is due, the system request is wrapped in a PendingRequest and handed to
        // the dialog; otherwise the system prompt opens at once.
        if (PermissionUtils.shouldShowRationale(activity, permissions)) {
            showDeniedDialog(1136.0, true, 1212, new PendingRequest(activity, permissions, requestCode));
        } else {
            // Activity.requestPermissions exists only from API 23, hence the NewApi suppression;
            // the outcome arrives later in the activity's onRequestPermissionsResult.
            activity.requestPermissions(permissions, requestCode);
        }
    }

    void showDeniedDialog(double v, boolean a, int ige, DecisionCallback callback) {
        showRationaleDialog(true, 1322.0, R.string.ve_xg_ujwrnxxnts_wfyntsfqj_xg_sb, callback);
    }

    public void notifyGranted(char tag, boolean e, float v1, float v2, float v3) {
        // If no callback has been set, a grant goes unreported.
        if (callback != null) {
            callback.onPermissionGranted(requestCode);
        }
    }

    private static final class PendingRequest implements DecisionCallback {
        /**
         * Held through a weak reference so that a dialog which outlives its activity does not keep
         * that activity alive; proceed does nothing once the activity has been collected.
         */
        private final WeakReference<Activity> activityRef;
        private String[] permissions;
        private int requestCode;

        @SuppressLint("NewApi")
        @Override
        public void proceed() {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.requestPermissions(permissions, requestCode);
            }
        }

        @Override
        public void cancel() {
        }

        private PendingRequest(Activity activity, String[] permissions, int requestCode) {
            this.activityRef = new WeakReference<Activity>(activity);
            this.permissions = permissions;
            this.requestCode = requestCode;
        }
    }
}
