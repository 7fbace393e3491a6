package com.belrozo.videobox.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StringRes;

import us.zoom.androidlib.widget.ZMAlertDialog;

/**
 * The app's dialogs that are built in place rather than by a fragment.
 */
public class DialogSizeUtils {
    private DialogSizeUtils() {
    }

    /** Shows a question: the positive button runs listener, the negative one only closes it. */
    public static void showDialog(Context context, String title, String message, @StringRes int positiveRes,
            @StringRes int negativeRes, DialogInterface.OnClickListener listener) {
        new ZMAlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveRes, listener)
                .setNegativeButton(negativeRes, null)
                .create()
                .show();
    }
}
