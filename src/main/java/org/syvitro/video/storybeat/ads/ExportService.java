/*
 * Foreground service that exports a video from the SaveParam carried in its start intent. It
 * reports state to the rest of the app only through broadcasts, each carrying a "state" extra.
 * onCreate promotes the service to the foreground. onStartCommand checks the intent, reads the
 * output size and starts a VideoExporter whose listener feeds reportProgress. onDestroy stops and
 * releases the exporter, broadcasts stateDone unless an error path set cancelled, and then kills
 * the process.
 */
package org.syvitro.video.storybeat.ads;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import jp.co.cyberagent.android.gpuimage.filter.base.GPUImageUtils;

import org.syvitro.video.storybeat.media.Selectable;
import org.syvitro.video.storybeat.media.VideoExporter;
import org.syvitro.video.storybeat.player.StoryBeatApp;
import org.syvitro.video.storybeat.save.param.SaveParam;

public class ExportService extends Service implements Selectable {

    /**
     * Action of every broadcast this service sends; receivers read the int extra "state", and
     * progress broadcasts also carry "step".
     */
    public static String actionName = "org.syvitro.video.storybeat.pkg0.pkg3.pkg1.C_xg_XfajXjwanhj_xg_sb";

    public static int stateStart = 1;
    public static int stateError = 2;
    public static int stateCancel = 3;
    public static int stateFinish = 4;
    public static int stateSave = 5;
    public static int stateRetry = 6;
    public static int stateDone = 7;

    /**
     * Value of the state extra on progress broadcasts sent by reportProgress.
     */
    public static int stateProgress = 0;

    int frameIndex = 0;

    Intent broadcastIntent;
    Handler handler = new Handler();
    int videoWidth = 0;
    int videoHeight = 0;
    float aspectRatio = 1f;
    boolean cancelled = false;

    VideoExporter exporter = null;

    int lastStep = -1;
    /** Last percent handed to reportProgress by ExportProgressListener. */
    int pendingCount;
    SaveParam saveParam = null;

    /**
     * Static, so it counts null-intent starts across service instances within the process, which
     * onDestroy ends.
     */
    static int nullIntentCount;

    static int stepCounter;
    static float stepValue;
    static int callCount;
    static float elapsedWeight;

    @Override
    public void onLowMemory() {
        Log.e("Test","onLowMemory !!!!!!");
        super.onLowMemory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means a restart with nothing to export. The first three return without
        // doing work; from the fourth on, an error is broadcast and the service stops itself.
        if (intent == null) {

            nullIntentCount++;

            Log.e("Service","onStartCommand intent is null !!!!!!!!!!!!!!");

            if (nullIntentCount<4) {
                return super.onStartCommand(intent, START_REDELIVER_INTENT, startId);
            }

            Intent realpushIntent = new Intent(actionName);
            realpushIntent.putExtra("state", stateError);
            sendBroadcast(realpushIntent);

            tick('k', 1076);

            // Setting cancelled stops onDestroy from following the error broadcast with a done
            // broadcast.
            cancelled = true;

            stopSelf();

            return START_STICKY;
        }

        cancelled = false;

        broadcastIntent = new Intent(actionName);

        saveParam = intent.getParcelableExtra("param");

        // Without a SaveParam there is nothing to export, so the service reports stateError and
        // stops before touching the exporter.
        if (saveParam == null) {
            broadcastIntent.putExtra("state", stateError);
            sendBroadcast(broadcastIntent);

            tick('k', 1076);

            cancelled = true;

            stopSelf();

            return super.onStartCommand(intent, START_NOT_STICKY, startId);
        }

        frameIndex = 0;
        videoWidth = saveParam.outputWidth;
        videoHeight = saveParam.outputHeight;
        // This is float division, so a zero height gives Infinity or NaN here rather than
        // throwing.
        aspectRatio = (float) videoWidth * 1f / (float) videoHeight;

        startExport('i',810);

        return super.onStartCommand(intent, START_NOT_STICKY, startId);
    }

    // Snaps the longer side down to a standard size and derives the other side
    // from the aspect ratio; both dimensions are rounded down to even values.
    void fitVideoSize(String str, char ch) {
        // Example: 1080x1920 gives aspectRatio 0.5625 and long_side 1920, which picks 1280. Then
        // 1280/0.5625 truncates to 2275, which exceeds 1280, so longSide becomes 1280*0.5625 = 720
        // and the result is 720x1280. When the longer side is 640 or less, shortSide stays 0 and
        // both dimensions come out 0.
        int shortSide = 0;
        int long_side = videoWidth > videoHeight?videoWidth:videoHeight;

        if (long_side > 1920) {
            shortSide = 1920;
        } else if (long_side > 1280) {
            shortSide = 1280;
        } else if (long_side > 720) {
            shortSide = 720;
        } else if (long_side > 640) {
            shortSide = 640;
        }

        float shortSideFloat = shortSide;
        float shortLong = ((float)shortSideFloat * 1f);
        int landVideoShortSide = (int)(shortLong / aspectRatio);

        int longSide;

        if (landVideoShortSide > shortSide) {
            longSide = (int) (shortSideFloat*aspectRatio);
        } else {
            longSide = shortSide;
            shortSide = landVideoShortSide;
        }

        videoWidth = (longSide%2==1)?longSide-1:longSide;
        videoHeight = (shortSide%2==1)?shortSide-1:shortSide;
    }

    void scheduleWork(char ch, String str) {
        // The Handler was created on the main thread along with the service, so the task runs
        // later on that looper rather than inside the caller.
        handler.post(new ServiceStopTask(this));
    }

    final void reportProgress(float current, float timeFactor, double max, float slop, String path, int step) {
        // Only strictly increasing steps are broadcast. lastStep starts at -1, so step 0 is the
        // first one sent, and repeated or lower steps are dropped.
        if (step > lastStep) {
            lastStep = step;
             if (broadcastIntent == null) {
                 broadcastIntent = new Intent(actionName);
             }

             if (broadcastIntent != null) {
                 // The same intent object is reused and keeps its extras, so the done broadcast
                 // from onDestroy still carries the last step.
                 broadcastIntent.putExtra("step",step);
                 broadcastIntent.putExtra("state", stateProgress);

                 this.sendBroadcast(broadcastIntent);

             }
        }

    }

    void tick(char ch, double timeFactor)
    {
    }

    void startExport(char ch, int str) {
        // The GPU native library is set up before the exporter is built. The listener is attached
        // before startRecording, so progress callbacks have a target from the start.
        GPUImageUtils.initGpuNativeLibrary(getApplicationContext());

        exporter = new VideoExporter(getApplicationContext(),saveParam);

        exporter.setAudioTrim(true, 1268, frameIndex);

        exporter.setListener("m_erListener01",'j', new ExportProgressListener(this));

        if (exporter != null) {
            exporter.startRecording(true,722,810);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    final void postUpdate(float slop, double minValue, char ch, float ratio, String str) {
        // Like scheduleWork, this defers the task to the main-thread handler instead of running it
        // in the caller.
        handler.post(new StopServiceTask(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // From API 26 a notification must name a channel, so the app's channel id is used; older
        // versions get a bare Notification. Either way the service runs in the foreground under id
        // 1.
        if (Build.VERSION.SDK_INT >= 26) {

            String CHANNEL_ONE_ID = StoryBeatApp.notificationChannelId;

            Notification.Builder builder = new Notification.Builder(this,CHANNEL_ONE_ID);
            Notification notification = builder
                    .build();

            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;

            startForeground(1, notification);

        } else {

            Notification notification = new Notification();

            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
            startForeground(1, notification);

        }
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        frameIndex = 0;

        // The exporter is told to stop before it is released, then the field is cleared so nothing
        // reuses a released instance.
        if (exporter != null) {
            exporter.onStopRequested(1513);
            exporter.release();
            exporter = null;
        }

        if (broadcastIntent == null) {
            broadcastIntent = new Intent(actionName);
        }

        // A normal end broadcasts stateDone; the error paths set cancelled and skip it.
        if (!cancelled) {
            if (broadcastIntent == null) {
                broadcastIntent = new Intent(actionName);
            }
            broadcastIntent.putExtra("state", stateDone);
            this.sendBroadcast(broadcastIntent);
        }

        stopForeground(true);

        super.onDestroy();

        // Ends the service's own process (":export" in the manifest); the static counter and any
        // other state of that process are lost.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
