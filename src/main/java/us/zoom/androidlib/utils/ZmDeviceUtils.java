package us.zoom.androidlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ZmDeviceUtils {
    private ZmDeviceUtils() {
    }

    public static boolean isFeatureTelephonySupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
