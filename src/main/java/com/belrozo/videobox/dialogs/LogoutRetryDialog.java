/*
 * Offers the user a choice to retry logging out or cancel. Retry starts the logout again through
 * LogoutHandler, and Cancel runs no code of its own. showLogoutRetryDialog shows the dialog only
 * from a ZMActivity.
 */
package com.belrozo.videobox.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ptapp.LogoutHandler;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Dialog offering to retry the logout
 */
public class LogoutRetryDialog extends ZMDialogFragment {


    public LogoutRetryDialog() {
        // The back key and outside touches may close the dialog without starting logout.
        setCancelable(true);
    }

    /**
     * show LogoutRetryDialog
     * @param context activity context
     */
    public static void showLogoutRetryDialog(@NonNull Context context) {
        FragmentManager fragmentManager = null;
        // A context that is not a ZMActivity shows nothing.
        if (context instanceof ZMActivity) {
            fragmentManager = ((ZMActivity) context).getSupportFragmentManager();
        }
        if (fragmentManager == null) {
            return;
        }

        LogoutRetryDialog dialog = new LogoutRetryDialog();
        dialog.show(fragmentManager, LogoutRetryDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ZMActivity activity = (ZMActivity)getActivity();
        // When the fragment has no activity, an empty placeholder dialog is returned.
        if (null == activity) {
            return createEmptyDialog();
        }
        Dialog dialog = new ZMAlertDialog.Builder(activity)
                .setMessage(getResources().getString(R.string.zm_alert_logout_retry_title_164066))
                .setPositiveButton(R.string.zm_btn_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is fetched again at click time instead of reusing the one
                        // from creation, so a fragment detached by then returns without starting
                        // logout.
                        ZMActivity activity = (ZMActivity)getActivity();
                        if (null == activity) {
                            return;
                        }
                        LogoutHandler.getInstance().startLogout(activity, null);
                    }
                })

                .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
