package us.zoom.androidlib.utils;

import android.content.Context;

/**
 * Screen helpers.
 */
public class ZmUIUtils {
    private ZmUIUtils() {
    }

    /**
     * Lets go of the wake lock that turns the screen off while the phone is held to the ear. No
     * screen of this program takes it, so there is none to let go.
     */
    public static void stopProximityScreenOffWakeLock() {
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
