/*
 * Tells whether the calling thread runs the main looper, the thread that owns the UI.
 */
package us.zoom.androidlib.utils;

import android.os.Looper;

public class ZmAppUtils {
    private ZmAppUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
