/*
 * Reports a failed upgrade, with the numeric error code in its message. showError stores the code
 * in the fragment arguments, which survive recreation, and onCreateDialog reads it back.
 * dismissIfShowing finds the dialog by the same class-name tag that showError uses.
 */
package com.belrozo.videobox.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class UpgradeFailedDialog extends ZMDialogFragment {

    private static final String ERROR_CODE_ARG = "arg_error_code";

    public static void showError(FragmentManager fm, int errorCode) {
        UpgradeFailedDialog dlg = new UpgradeFailedDialog();
        Bundle args = new Bundle();
        args.putInt(ERROR_CODE_ARG, errorCode);
        dlg.setArguments(args);
        dlg.show(fm, UpgradeFailedDialog.class.getName());
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null) {
            // Without arguments, as when the fragment is created other than through showError, an
            // empty dialog is returned.
            return createEmptyDialog();
        }

        // The code is formatted into the message string; a missing key falls back to 0.
        int code = args.getInt(ERROR_CODE_ARG, 0);
        String msg = getString(R.string.zm_msg_upgrade_free_meeting_failed_15609, code);
        return new ZMAlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(R.string.zm_msg_upgrade_free_meeting_failed_title_15609)
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
    }

    public static void dismissIfShowing(@Nullable FragmentManager fm) {
        if (fm == null) {
            return;
        }

        // The cast expects whatever holds this tag to be a ZMDialogFragment; nothing is done when
        // no fragment has the tag.
        ZMDialogFragment dlg = (ZMDialogFragment) fm.findFragmentByTag(UpgradeFailedDialog.class.getName());
        if (dlg != null) {
            dlg.dismiss();
        }
    }
}
