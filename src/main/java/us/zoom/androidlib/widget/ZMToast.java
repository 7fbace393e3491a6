/*
 * Shows a toast built from a string resource.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * The app's toasts. duration is Toast's: 0 short, 1 long.
 */
public class ZMToast {
    /**
     * Not instantiable; only the static show is used.
     */
    private ZMToast() {
    }

    public static void show(@NonNull Context context, @StringRes int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
