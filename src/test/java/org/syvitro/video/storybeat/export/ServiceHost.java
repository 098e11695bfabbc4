package org.syvitro.video.storybeat.export;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part for the app's services, under Robolectric: starts each service the app asked to
 * start (onCreate once, then onStartCommand), destroys those the app stopped or that stopped
 * themselves, and lists the running ones in ActivityManager.getRunningServices, as Android does.
 */
public final class ServiceHost {
    private static final Map<ComponentName, ServiceController<? extends Service>> RUNNING = new LinkedHashMap<>();
    private static int startId;

    private ServiceHost() {
    }

    /** Carries out the service starts and stops the app has asked for since the last call. */
    public static void step() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication host = shadowOf(app);
        Intent intent;
        while ((intent = host.getNextStartedService()) != null) {
            intent = delivered(intent);
            ComponentName name = intent.getComponent();
            ServiceController<? extends Service> controller = RUNNING.get(name);
            if (controller == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(name.getClassName());
                controller = Robolectric.buildService(type, intent).create();
                RUNNING.put(name, controller);
                publish(app);
            }
            // called directly: ServiceController.startCommand would also run the main looper, so the
            // work the service posts would not wait for the next idle as on a device
            controller.get().onStartCommand(intent, 0, ++startId);
        }
        while ((intent = host.getNextStoppedService()) != null) {
            stop(intent.getComponent());
        }
        for (ComponentName name : new ArrayList<>(RUNNING.keySet())) {
            ServiceController<? extends Service> controller = RUNNING.get(name);
            if (controller != null && shadowOf(controller.get()).isStoppedBySelf()) {
                stop(name);
            }
        }
        publish(app);
    }

    /** Runs the main looper for the given time in 10 ms steps, with service starts and stops between. */
    public static void idle(long millis) throws ClassNotFoundException {
        for (long t = 0; t < millis; t += 10) {
            step();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        step();
    }

    public static boolean isRunning(Class<? extends Service> type) {
        return RUNNING.containsKey(new ComponentName(RuntimeEnvironment.getApplication(), type));
    }

    public static void reset() {
        RUNNING.clear();
    }

    /**
     * Android hands each start to the service through a parcel (ExportService's into a process of
     * its own), so the service gets a copy of the intent whose extras are read back by their creators.
     */
    private static Intent delivered(Intent sent) {
        Parcel parcel = Parcel.obtain();
        try {
            sent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(ServiceHost.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    private static void stop(ComponentName name) {
        ServiceController<? extends Service> controller = RUNNING.remove(name);
        if (controller != null) {
            controller.destroy();
        }
    }

    private static void publish(Application app) {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (ComponentName name : RUNNING.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = name;
            info.started = true;
            infos.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }
}
