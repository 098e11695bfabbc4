/*
 * startBackgroundTask wraps the given context in a ContextTask and runs it on a new thread,
 * ignoring its char and int arguments.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadLauncher extends UnusedLogTwo {
    static {
        logFloatChar(2143.0f, 'n');
        UnusedLogTwo.logStringFloatDouble("m_Hqfxx_execon0", 1537.0f, 1382.0d);
        UnusedLogTwo.logDoubleIntBoolString(1196.0d, 1200, true, "m_cyebmoc703");
    }

    private static final Executor executor = Executors.newSingleThreadExecutor();

    public static void startBackgroundTask(char c, int i, Context context) {
        // Each call creates its own thread, so repeated calls run their tasks concurrently.
        new Thread(new ContextTask(context)).start();
    }
}
