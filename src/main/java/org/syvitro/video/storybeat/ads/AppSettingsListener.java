/*
 * Dialog button handler that opens this app's details page in the Android system settings, where
 * the user can grant permissions that were refused earlier.
 */
package org.syvitro.video.storybeat.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

class AppSettingsListener implements DialogInterface.OnClickListener {
    final PermissionHelper owner;
    final Activity activity;

    AppSettingsListener(PermissionHelper owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Log.d("C_xg_UjwrnxxntsxInxufyhmjw_xg_sb", "getPackageName(): " + activity.getPackageName());
        // The "package" URI scheme with this app's package name tells the settings screen which
        // app's details page to show.
        intent.setData(Uri.fromParts("package", activity.getPackageName() , null));
        activity.startActivity(intent);
    }
}
