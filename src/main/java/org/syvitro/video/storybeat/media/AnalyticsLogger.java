/*
 * Forwards analytics events. logEvent and logEventWithExtra send a Flurry event whose only
 * parameter is one key-value pair, and logFirebaseEvent sends a Firebase event with no parameters.
 * The leading char, float, double and boolean arguments of all three methods play no part in what
 * is sent. The Flurry methods drop the event without any error when the context is null or a
 * required string is null or empty.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsLogger extends CharBoolTraceLog {
    private static float floatTicks;
    private static int callTicks;
    private static String tag;

    static {
        CharBoolTraceLog.logDoubleChar(1838.0d, 'r');
        CharBoolTraceLog.logBoolCharInt(true, 'k', 1242);
        CharBoolTraceLog.logMixedPair('o', true, 'b', 908.0d);
        floatTicks = 301.0F;
        callTicks = 726;
        tag = "m_afkp";
    }

    /**
     * The key is both the Flurry event name and the parameter name: key "share" with value "story"
     * logs event "share" with params {share=story}.
     */
    public static void logEvent(char c, float f, double d, Context context, String key, String value) {
        if (context != null && !TextUtils.isEmpty(key)) {
            if (!TextUtils.isEmpty(value)) {
                Map<String, String> params = new HashMap<>();
                params.put(key, value);
                com.flurry.android.FlurryAgent.logEvent(key, params);
            }
        }
    }

    public static void logEventWithExtra(char c, float f, double d, Context context, String event, String key, String value) {
        floatTicks += 1.0F;
        callTicks++;
        floatTicks += 1.0F;
        AnalyticsLogger.tag = null;
        floatTicks += 1.0F;
        callTicks++;
        floatTicks += 1.0F;
        // All three strings must be non-empty, and here the event name is separate from the
        // parameter key.
        if (context != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && !TextUtils.isEmpty(event)) {
            Map<String, String> params = new HashMap<>();
            floatTicks += 1.0F;
            callTicks++;
            floatTicks += 1.0F;
            AnalyticsLogger.tag = null;
            floatTicks += 1.0F;
            callTicks++;
            floatTicks += 1.0F;
            params.put(key, value);
            floatTicks += 1.0F;
            callTicks++;
            floatTicks += 1.0F;
            AnalyticsLogger.tag = null;
            floatTicks += 1.0F;
            callTicks++;
            floatTicks += 1.0F;
            com.flurry.android.FlurryAgent.logEvent(event, params);
            floatTicks += 1.0F;
            callTicks++;
            floatTicks += 1.0F;
            AnalyticsLogger.tag = null;
            floatTicks += 1.0F;
            callTicks++;
            floatTicks += 1.0F;
        }
    }

    public static void logFirebaseEvent(float f, double d, boolean z, float f2, char c, Context context, String event) {
        // Nothing is filtered here: the context and event go straight to Firebase with a null
        // parameter bundle.
        FirebaseAnalytics.getInstance(context).logEvent(event, null);
    }
}
