/*
 * Shows a non-cancelable alert with a timeout message and two choices, Later and Sign in, and
 * passes each choice to an AutoLogoffChecker.LogOffAlertCallback. showLogOffAlert creates the
 * fragment, puts the message in its arguments and the callback in a field. onCreateDialog then
 * reads the message back and builds the alert.
 */
package com.belrozo.videobox.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ptapp.AutoLogoffChecker;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * a dialog for login timeout
 */
public class LogOffAlertDialog extends ZMDialogFragment {

    /**
     * Argument key used both by showLogOffAlert, which writes the message, and by onCreateDialog,
     * which reads it.
     */
    private static final String messageArgKey = "message";

    /**
     * showLogOffAlert sets this field directly and it is never saved to the arguments. A dialog
     * the framework recreates therefore has null here, and its buttons do nothing.
     */
    private AutoLogoffChecker.LogOffAlertCallback mCallback;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        FragmentActivity activity = getActivity();
        // With no arguments or no attached activity there is no message to show, so an empty
        // placeholder dialog is returned.
        if (args == null || activity == null) {
            return createEmptyDialog();
        }

        String msg = args.getString(messageArgKey);
        Dialog dialog = new ZMAlertDialog.Builder(activity)
                .setTitle(R.string.zm_alert_dialog_log_off_title_273365)
                .setMessage(msg)
                .setNegativeButton(R.string.zm_btn_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            mCallback.clickLater();
                        }
                    }
                })
                .setPositiveButton(R.string.zm_title_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            mCallback.clickSignIn();
                        }
                    }
                }).create();
        // Outside touches and the back key are both blocked, so the user must pick Later or Sign
        // in.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }

    public static void showLogOffAlert(@NonNull ZMActivity activity, @NonNull String msg, AutoLogoffChecker.LogOffAlertCallback callback) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Returns early when shouldShow reports that a dialog with this tag should not be shown.
        if (!ZMDialogFragment.shouldShow(fm, LogOffAlertDialog.class.getName(), null)) {
            return;
        }
        Bundle args = new Bundle();
        LogOffAlertDialog dlg = new LogOffAlertDialog();
        dlg.mCallback = callback;
        args.putString(messageArgKey, msg);
        dlg.setArguments(args);
        // showNow adds the fragment synchronously instead of at the next transaction pass.
        dlg.showNow(fm, LogOffAlertDialog.class.getName());
    }
}
