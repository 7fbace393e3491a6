package us.zoom.androidlib.utils;

import android.content.Context;

import java.io.File;

/**
 * File helpers.
 */
public class ZmFileUtils {
    private ZmFileUtils() {
    }

    /** The app's folder for temporary files. */
    public static String getTempPath(Context context) {
        return context.getCacheDir().getPath();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** The app's folder for files other apps may read: its external files, else its own. */
    public static String getPublicDataPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }
}
