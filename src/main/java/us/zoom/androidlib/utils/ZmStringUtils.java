package us.zoom.androidlib.utils;

public class ZmStringUtils {
    private ZmStringUtils() {
    }

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmptyOrSpace(String s) {
        return s == null || s.trim().length() == 0;
    }
}
