package us.zoom.androidlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Nullable;

/**
 * The device's network, from the system's connectivity service.
 */
public class ZmNetworkUtils {
    private ZmNetworkUtils() {
    }

    /** Whether the device is connected to a network that carries data; no context, no network. */
    public static boolean hasDataNetwork(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
