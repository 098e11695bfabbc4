/*
 * Application entry that sets up process-wide state when the process starts. In every process it
 * installs MultiDex, stores the application context, puts the device in a low, medium or high
 * memory group from its memory class, sets up storage paths and tries to load the GPU image native
 * library. The rest (notification channel, analytics, background task, ads and debug logging) runs
 * only when the process name read from /proc equals the package name, so the app's other processes
 * skip it.
 */
package org.syvitro.video.storybeat.player;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import jp.co.cyberagent.android.gpuimage.filter.base.GPUImageUtils;

import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.StorageDirs;
import org.syvitro.video.storybeat.media.ShareUtils;
import org.syvitro.video.storybeat.media.ThreadLauncher;
import org.syvitro.video.storybeat.ads.DebugLog3;

public class StoryBeatApp extends Application {


    /**
     * Application context saved in onCreate for static access; it is null until onCreate runs.
     */
    static Context appContext;
    public static boolean enabled = true;
    /**
     * Memory groups come from ActivityManager.getMemoryClass, the per-app heap size in MB: 32 or
     * less is low, 33 to 63 is medium, 64 or more is high.
     */
    public static boolean lowMemoryDevice;
    public static boolean highMemoryDevice;
    public static boolean mediumMemoryDevice;
    public String pendingText = "";
    long startTime = 0;
    public static boolean pending;
    /**
     * Id of the channel made in createNotificationChannel; the same string is the channel's
     * visible name.
     */
    public static String notificationChannelId = "save";
    int memoryClassMb;
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();


    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can load.
        MultiDex.install(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();
        ActivityManager am = ((ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE));
        memoryClassMb = am.getMemoryClass();
        lowMemoryDevice = am.getMemoryClass() <= 32;
        // Example: a memory class of 48 sets only mediumMemoryDevice, and 32 sets only
        // lowMemoryDevice.
        if (am.getMemoryClass() > 32 && am.getMemoryClass() < 64) {
            mediumMemoryDevice = true;
        }
        highMemoryDevice = am.getMemoryClass() >= 64;
        StorageDirs.initPaths(true, "m_mpDire1", 'w', appContext);
        String name = readProcessName('d', "m_getProc0");
        // Any failure to load the native library, errors included, is swallowed so startup goes
        // on.
        try {
            GPUImageUtils.initGpuNativeLibrary(this);
        } catch (Throwable e) {

        }
        // A null process name also skips this block.
        if (!TextUtils.isEmpty(name) && name.equals(getPackageName())) {
            // Notification channels exist only from API 26, so older versions skip this call.
            if (Build.VERSION.SDK_INT >= 26) {
                createNotificationChannel(560.0, 631.0F, "m_init0");
            }

            initFlurry("m_meng01", true);
            try {
                ThreadLauncher.startBackgroundTask('q', 1200, this);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                c.c.a.b_2.a().a(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            com.andview.refreshview.d.a_2.a(false);
            // Debug logging is on only when the static pending flag is true.
            DebugLog3.setEnabled(530.0, "m_OGEN1", 660, pending ? true : false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            }
            // Starts the Mobile Ads SDK with AdInitListener as its completion callback.
            MobileAds.initialize(this, new AdInitListener(this));
        }


    }

    /**
     * Configures the Flurry agent with logging off and with crash capture and background sessions
     * on. Any exception is printed and ignored so startup goes on.
     */
    private void initFlurry(String appKey, boolean directToDebug) {
        try {
            com.flurry.android.FlurryAgent.Builder builder = new com.flurry.android.FlurryAgent.Builder();
            builder.withLogEnabled(false);
            builder.withCaptureUncaughtExceptions(true);
            builder.withIncludeBackgroundSessionsInMetrics(true);
            builder.withLogLevel(2);
            builder.withPulseEnabled(false);
            builder.withPerformanceMetrics(com.flurry.android.FlurryPerformance.ALL);
            builder.build(this, "YOUR_FLURRY_API_KEY");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares text through ShareUtils. The first resource string goes as its own argument, and the
     * shared text is a colon, two more strings and this app's package name.
     */
    public static void showAppInfo(float offset, String savePath, Activity activity) {
        Resources res = activity.getResources();
        ShareUtils.shareText(757.0F, "m_toOth0", activity, null, res.getString(R.string.share_for_oth01), ":" + res.getString(R.string.share_for_oth02) + res.getString(R.string.share_for_oth03) + activity.getApplicationInfo().packageName);
    }

    /**
     * Reads this process's name from /proc/<pid>/cmdline. trim strips every character up to
     * U+0020, which removes the NUL characters that end the arguments there. Any failure,
     * including an empty file where readLine returns null, is caught and gives null.
     */
    public static String readProcessName(char mode, String tag) {
        File cmdline = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
        BufferedReader cmdlineReader = null;
        try {

            cmdlineReader = new BufferedReader(new FileReader(cmdline));
            String processName = cmdlineReader.readLine().trim();
            cmdlineReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates a silent, non-vibrating channel with no badge; the parameters are not read.
     */
    public void createNotificationChannel(double x, float y, String z) {
        CharSequence channelName = notificationChannelId;

        NotificationChannel channel = new NotificationChannel(notificationChannelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setSound(null, null);

        channel.enableVibration(false);
        channel.setShowBadge(false);
        // Register the channel with the system
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }
}
