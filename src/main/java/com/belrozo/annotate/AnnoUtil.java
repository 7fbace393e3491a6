/*
 * Passes annotation log lines to ZMLog at info level, with the caller's tag.
 */
package com.belrozo.annotate;

import us.zoom.androidlib.util.ZMLog;

/**
 * The annotation code's log.
 */
public class AnnoUtil {
    private AnnoUtil() {
    }

    public static void log(String tag, String msg) {
        ZMLog.i(tag, msg);
    }
}
