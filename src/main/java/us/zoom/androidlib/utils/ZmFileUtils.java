package us.zoom.androidlib.utils;

import android.content.Context;

import java.io.File;

/**
 * File helpers.
 */
public class ZmFileUtils {
    private ZmFileUtils() {
    }

    /** The app's folder for files other apps may read: its external files, else its own. */
    public static String getPublicDataPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }
}
