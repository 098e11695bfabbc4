package org.syvitro.video.storybeat.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Runtime permission checks for PermissionHelper.
 */
class PermissionUtils {

    static boolean hasPermissions(String tag, char mode, Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    static int getSdkVersion(Context context) {
        return Build.VERSION.SDK_INT;
    }

    /** True when every result is granted; an empty result (a cancelled request) is not. */
    static boolean allGranted(boolean flag, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when the system would explain any of the permissions before asking again. */
    static boolean shouldShowRationale(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : permissions) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
