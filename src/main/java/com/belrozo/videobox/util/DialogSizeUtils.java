package com.belrozo.videobox.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import us.zoom.androidlib.widget.ZMAlertDialog;

/**
 * Sizes the dialogs that tablet screens are shown in.
 */
public class DialogSizeUtils {
    private DialogSizeUtils() {
    }

    /**
     * An empty AlertDialog (the fragment shown in it sets its view) that takes widthRatio of the
     * screen's width once it shows.
     */
    @NonNull
    public static Dialog createDialog(@NonNull Context context, float widthRatio) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        final int width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
        });
        return dialog;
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
