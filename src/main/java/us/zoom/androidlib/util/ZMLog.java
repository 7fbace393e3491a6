/*
 * Thin wrappers over android.util.Log in which every level passes its message through the same
 * format step first.
 */
package us.zoom.androidlib.util;

import android.util.Log;

/**
 * Log with printf-style messages: the arguments are formatted into the message only when given.
 */
public class ZMLog {
    private ZMLog() {
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void e(String tag, Throwable t, String msg, Object... args) {
        Log.e(tag, format(msg, args), t);
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "";
        }
        // A message without arguments is logged as given, so a literal % in it cannot make
        // String.format throw; with arguments, a pattern that does not match them throws from the
        // log call.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }
}
