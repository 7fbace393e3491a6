package us.zoom.androidlib.utils;

import androidx.annotation.Nullable;

public class ZmStringUtils {
    private ZmStringUtils() {
    }

    public static boolean isEmptyOrNull(@Nullable String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmptyOrSpace(@Nullable String str) {
        return str == null || str.trim().length() == 0;
    }

    /** The string, or "" for null. */
    public static String safeString(@Nullable String str) {
        return str == null ? "" : str;
    }
}
