package com.belrozo.videobox.utils;

import us.zoom.androidlib.util.ZMLog;

/**
 * Reports a fault of the meeting screen to the log.
 */
public class ConfLogUtil {
    private static final String TAG = "ConfLogUtil";

    private ConfLogUtil() {
    }

    public static void reportError(String message) {
        ZMLog.e(TAG, message);
    }
}
