package us.zoom.androidlib.utils;

import android.util.Log;

/**
 * Reports a misuse without ending the caller: the exception is logged with its stack trace and
 * the caller goes on.
 */
public class ZmExceptionDumpUtils {
    private static final String TAG = "ZmExceptionDumpUtils";

    private ZmExceptionDumpUtils() {
    }

    public static void throwRuntimeException(RuntimeException e) {
        Log.e(TAG, "runtime exception", e);
    }

    public static void throwIllegalThreadStateException(String msg) {
        throwRuntimeException(new IllegalThreadStateException(msg));
    }

    public static void throwNullPointException(String msg) {
        throwRuntimeException(new NullPointerException(msg));
    }
}
