// Stand-in for the Flurry analytics SDK (not served by any registry): events are written to the log
// and sent nowhere.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static boolean started;

    private FlurryAgent() {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        if (started) {
            Log.i("FlurryAgent", "event " + eventId + " " + parameters);
        }
    }

    public static class Builder {
        private boolean logEnabled;
        private int logLevel = Log.WARN;

        public Builder withLogEnabled(boolean enabled) {
            this.logEnabled = enabled;
            return this;
        }

        public Builder withLogLevel(int level) {
            this.logLevel = level;
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withIncludeBackgroundSessionsInMetrics(boolean include) {
            return this;
        }

        public Builder withPulseEnabled(boolean enabled) {
            return this;
        }

        public Builder withPerformanceMetrics(int metrics) {
            return this;
        }

        /**
         * The API key is ignored and no session is started, unlike the real SDK, which starts an
         * analytics session for that key.
         */
        public void build(Context context, String apiKey) {
            started = true;
            if (logEnabled) {
                Log.println(logLevel, "FlurryAgent", "started");
            }
        }
    }
}
