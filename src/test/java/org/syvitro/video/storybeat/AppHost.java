package org.syvitro.video.storybeat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the Android host's part for the start and the tests, under Robolectric: it names the app's
 * process after its package, gives the app a folder as external storage and a media store that
 * lists the pictures, videos and songs in it, creates the Application,
 * starts the activity that the manifest's launcher intent resolves to, and starts each activity the
 * app asks for. Test classes that use it are annotated {@code @LazyApplication(LazyLoad.ON)} so that
 * the Application is created here, after the host is set up.
 */
public final class AppHost {
    private static Process namedProcess;
    public static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    private AppHost() {
    }

    /** Sets up the host with the given folder as external storage and creates the Application. */
    public static Application start(File storage) throws IOException {
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowProcess.setPid(namedProcessPid());
        controllers.clear();
        Application app = RuntimeEnvironment.getApplication();
        DeviceMedia.register(storage);
        return app;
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
        return show(main);
    }

    /** Starts the next activity the app has asked for, or returns null when it asked for none. */
    public static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : show(intent);
    }

    /** Runs the main looper for the given time, as it would pass on a device. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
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

    private static Activity show(Intent intent) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        String name = info != null ? info.activityInfo.name : intent.getComponent().getClassName();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity previous = current();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (previous != null && previous != controller.get()) {
            for (ActivityController<? extends Activity> c : controllers) {
                if (c.get() == previous && !previous.isFinishing()) {
                    c.pause().stop();
                }
            }
        }
        controllers.add(controller);
        return controller.get();
    }
}
