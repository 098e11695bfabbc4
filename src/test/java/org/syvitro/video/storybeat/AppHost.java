package org.syvitro.video.storybeat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.syvitro.video.storybeat.export.ServiceHost;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import device.media.DeviceCodecs;
import device.media.DeviceMedia;

/**
 * Plays the Android host's part for the start and the tests, under Robolectric: it names the app's
 * process after its package, gives the app a folder as external storage and a media store that
 * lists the pictures, videos and songs in it, an OpenGL ES 2.0 device with the codecs of
 * DeviceCodecs (stubs/device/media), creates the Application and its content providers, runs its services,
 * starts the activity that the manifest's launcher intent resolves to, and starts each activity the
 * app asks for. Test classes that use it are annotated {@code @LazyApplication(LazyLoad.ON)} so that
 * the Application is created here, after the host is set up.
 */
public final class AppHost {
    private static Process namedProcess;
    public static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private static final Map<Activity, Started> records = new HashMap<>();
    private static final Set<Activity> stopped = new HashSet<>();

    private AppHost() {
    }

    /** Sets up the host with the given folder as external storage and creates the Application. */
    public static Application start(File storage) throws IOException {
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowProcess.setPid(namedProcessPid());
        controllers.clear();
        records.clear();
        stopped.clear();
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        installProviders(app);
        DeviceMedia.register();
        DeviceCodecs.install();
        ServiceHost.reset();
        return app;
    }

    /**
     * Each start is a new process on a device, but Robolectric keeps the app's classes, and so their
     * static singletons, from one test to the next: the ones that hold the old Application go.
     */
    private static void newProcess() {
        try {
            Field instance = Class.forName("org.syvitro.video.storybeat.ads.AdConfigManager").getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field client = Class.forName("org.syvitro.video.storybeat.player.HttpClientProvider").getDeclaredField("instance");
            client.setAccessible(true);
            client.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates the content providers of the manifest, as Android does when it starts the app. */
    private static void installProviders(Application app) {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                @SuppressWarnings("unchecked")
                Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(provider.name);
                Robolectric.setupContentProvider(type, provider.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Android names the main process after the package, and StoryBeatApp reads that name from
     * /proc/<pid>/cmdline: a small process whose whole command line is the package name stands for it.
     */
    private static synchronized int namedProcessPid() throws IOException {
        if (namedProcess == null || !namedProcess.isAlive()) {
            namedProcess = new ProcessBuilder("bash", "-c", "exec -a " + AppHost.class.getPackage().getName() + " cat").start();
            Runtime.getRuntime().addShutdownHook(new Thread(namedProcess::destroy));
        }
        return (int) namedProcess.pid();
    }

    /** Starts the activity that the launcher intent resolves to, as the home screen does. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        main.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name));
        return show(main, -1);
    }

    /** Starts the next activity the app has asked for, or returns null when it asked for none. */
    public static Activity next() throws ClassNotFoundException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent = app.getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // The system's permission dialog: the start's allow/deny steps or a test answer it.
            return next();
        }
        int requestCode = -1;
        for (ShadowActivity.IntentForResult started; (started = app.getNextStartedActivityForResult()) != null; ) {
            if (started.intent == intent) {
                requestCode = started.requestCode;
            }
        }
        return show(intent, requestCode);
    }

    /**
     * Lets the given time pass and does what Android does meanwhile: starts the activities the app
     * asked for, ends the ones that finished, hands their results back to the activity that asked
     * for them and brings that one back. Returns the activity on top.
     */
    public static Activity settle(long millis) throws ClassNotFoundException {
        idle(millis);
        boolean changed = true;
        while (changed) {
            changed = next() != null;
            for (int i = controllers.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = controllers.get(i);
                Activity ended = c.get();
                if (!ended.isFinishing() || ended.isDestroyed()) {
                    continue;
                }
                c.pause().stop().destroy();
                changed = true;
                Started started = records.get(ended);
                Activity below = current();
                if (started != null && started.requestCode >= 0 && started.starter == below && below != null) {
                    shadowOf(below).receiveResult(started.intent, shadowOf(ended).getResultCode(), shadowOf(ended).getResultIntent());
                }
                if (below != null && stopped.remove(below)) {
                    controllerOf(below).restart().resume();
                }
            }
            idle(0);
        }
        return current();
    }

    /** Runs the main looper for the given time, as it would pass on a device, starting and stopping services. */
    public static void idle(long millis) {
        try {
            ServiceHost.idle(millis);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity shown last that has not finished. */
    public static Activity current() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    private static ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get() == activity) {
                return c;
            }
        }
        return null;
    }

    private static Activity show(Intent intent, int requestCode) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null && intent.getComponent() == null) {
            // For another app (share, mail): a device answers with a chooser; the app stays on its screen.
            System.out.println("[outside the app] " + intent.toUri(0) + " " + intent.getExtras());
            return current();
        }
        String name = info != null ? info.activityInfo.name : intent.getComponent().getClassName();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity previous = current();
        ActivityController<? extends Activity> below = previous == null ? null : controllerOf(previous);
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (below != null && !previous.isFinishing()) {
            below.stop();
            stopped.add(previous);
        }
        controllers.add(controller);
        records.put(controller.get(), new Started(previous, intent, requestCode));
        return controller.get();
    }

    /** Who started an activity, with which intent and request code. */
    private static final class Started {
        final Activity starter;
        final Intent intent;
        final int requestCode;

        Started(Activity starter, Intent intent, int requestCode) {
            this.starter = starter;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }
}
