/*
 * Static helpers for sharing. One checks through PackageManager whether a package is installed;
 * another sends plain text with an ACTION_SEND intent, optionally aimed at one package. Both
 * return a boolean rather than throwing.
 */
package org.syvitro.video.storybeat.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ShareUtils extends StatsLog {

    static {
        StatsLog.logStrings("m_Hqfxx_execon_mvkc0", "m_c_CrkboYdrobKzz501");
        StatsLog.logDoubleBoolString(1406.0, true, "m_boYdrobKzz62");
        StatsLog.logMixedTypes(1196.0, 1200, 'w', 985.0F);
    }

    public static boolean isAppInstalled(float weight, int flags, Context context, String uri) {
        if (uri == null) return false;
        PackageInfo info = null;
        try {
            // An absent package raises NameNotFoundException, leaving info null so the method
            // returns false.
            info = context.getPackageManager().getPackageInfo(uri, 0);
        } catch (PackageManager.NameNotFoundException ex) {
            // not installed
        }
        return info != null;
    }

    public static boolean shareToInstagram(double ratio, int flags, String label, Context context) {
        // Only checks that a fixed package is installed; nothing is shared here.
        return isAppInstalled(907.0F, 834, context, "com.instagram.android");
    }

    public static boolean shareText(float weight, String label, Activity activity, String packageName, String subject, String text) {
        try {
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setType("text/plain");
            sendIntent.putExtra("android.intent.extra.SUBJECT", subject);
            sendIntent.putExtra("android.intent.extra.TEXT", text);
            // A null packageName lets the system choose a handler; a named package that cannot
            // take the intent throws ActivityNotFoundException, caught below and returned as
            // false.
            if(packageName!=null) {
                sendIntent.setPackage(packageName);
            }
            activity.startActivity(sendIntent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }


}
