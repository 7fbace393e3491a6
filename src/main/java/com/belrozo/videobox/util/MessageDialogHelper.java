package com.belrozo.videobox.util;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Opens what a message links to.
 */
public class MessageDialogHelper {
    private MessageDialogHelper() {
    }

    /** Opens the web page at url in the device's browser, titled title in a chooser. */
    public static void openWebPage(@NonNull ZMActivity activity, @NonNull String url, String title) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        IntentLauncher.startActivity(activity, Intent.createChooser(view, title));
    }
}
