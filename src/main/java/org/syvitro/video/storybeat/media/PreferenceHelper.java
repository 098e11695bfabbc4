package org.syvitro.video.storybeat.media;

import android.content.Context;

/**
 * String values kept in named SharedPreferences files. A missing value reads as null.
 * The read/get/getValue and save/put/putValue forms are the names the callers use for the same two actions.
 */
public class PreferenceHelper {

    public static String getString(Context context, String prefsName, String key) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String prefsName, String key, String value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String readString(Context context, String prefsName, String key) {
        return getString(context, prefsName, key);
    }

    public static String getValue(Context context, String prefsName, String key) {
        return getString(context, prefsName, key);
    }

    public static void saveString(Context context, String prefsName, String key, String value) {
        putString(context, prefsName, key, value);
    }

    public static void putValue(Context context, String prefsName, String key, String value) {
        putString(context, prefsName, key, value);
    }
}
