/*
 * Reads and writes the SDK's typed settings in one private preferences file, fetched from the
 * application instance on every call. Saves use apply(), so the value is in memory at once and
 * reaches disk in the background, and a read right after a save sees it. Reading a key stored with
 * another type throws ClassCastException, so each key must keep one type.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * The SDK's settings, kept in the app's shared preferences.
 */
public class PreferenceUtil {
    private static final String PREFERENCE_NAME = "videobox_sdk_preferences";

    private PreferenceUtil() {
    }

    private static SharedPreferences getPreferences() {
        return VideoBoxApplication.getNonNullInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean readBooleanValue(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void saveBooleanValue(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static int readIntValue(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static void saveIntValue(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void saveStringValue(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static String readStringValue(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }
}
