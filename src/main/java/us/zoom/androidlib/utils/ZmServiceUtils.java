package us.zoom.androidlib.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starts the app's services.
 */
public class ZmServiceUtils {
    private ZmServiceUtils() {
    }

    /**
     * Starts the service, as a foreground service from Android 8 on when asked (the service then
     * shows its notification). A start the system refuses throws, unless ignoreFailure is set.
     */
    public static void startService(Context context, Intent intent, boolean foreground, boolean ignoreFailure) {
        try {
            if (foreground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (IllegalStateException | SecurityException e) {
            if (!ignoreFailure) {
                throw e;
            }
        }
    }
}
