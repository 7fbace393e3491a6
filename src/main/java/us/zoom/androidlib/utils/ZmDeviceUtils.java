/*
 * Device checks from a context: a tablet is judged by the smallest screen width, which stays the
 * same on rotation, and telephony by the package manager's feature list.
 */
package us.zoom.androidlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ZmDeviceUtils {
    private static final int TABLET_SMALLEST_WIDTH_DP = 600;

    private ZmDeviceUtils() {
    }

    /** A screen at least 600 dp wide in its narrower direction. */
    public static boolean isTabletNew(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP;
    }

    public static boolean isFeatureTelephonySupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
