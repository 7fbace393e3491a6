/*
 * Shows the phone number being auto-called, with a Cancel button that hangs up. The number travels
 * through the fragment arguments set in showDialog. onCreateDialog reads it back and returns an
 * empty dialog if the activity, the arguments or the number is missing. Every dismissal routed
 * through the dismiss override clears a call-out handling flag in ConfDataHelper. Cancelling also
 * hangs up and marks the call as auto-called or canceled there.
 */
package com.belrozo.videobox.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class AutoCallingDialog extends ZMDialogFragment {

    public static final String ARG_PHONE_NUMBER = "args_phone_number";

    public AutoCallingDialog() {
        setCancelable(false);
    }

    @Nullable
    private static AutoCallingDialog findDialog(FragmentManager fragmentManager) {
        // Returns null when no dialog was added under the class-name tag, or when the asynchronous
        // transaction from show has not run yet.
        return (AutoCallingDialog) fragmentManager.findFragmentByTag(AutoCallingDialog.class.getName());
    }

    @Override
    public void dismiss() {
        // The reset runs after super.dismiss on every dismissal routed through this override,
        // including the one from dismissDialog.
        super.dismiss();
        ConfDataHelper.getInstance().setNeedHandleCallOutStatusChangedInMeeting(false);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast expects a ZMActivity host, which is the type showDialog takes.
        ZMActivity activity = (ZMActivity) getActivity();
        if (activity == null) {
            return createEmptyDialog();
        }

        Bundle args = getArguments();
        if (args == null) {
            return createEmptyDialog();
        }

        String phoneNumber = args.getString(ARG_PHONE_NUMBER);
        // An empty or null number gives an empty dialog instead of a view with a blank number.
        if (ZmStringUtils.isEmptyOrNull(phoneNumber)) {
            return createEmptyDialog();
        }

        View view = createCallingView(phoneNumber);

        return new ZMAlertDialog.Builder(getActivity()).setView(view).setNegativeButton(
            R.string.zm_btn_cancel,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hangUpCall();
                }
            }).create();
    }

    public static void showDialog(ZMActivity activity, @NonNull String phone) {
        AutoCallingDialog dialog = new AutoCallingDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PHONE_NUMBER, phone);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), AutoCallingDialog.class.getName());
    }

    public static void dismissDialog(@NonNull FragmentManager fragmentManager) {
        AutoCallingDialog dialog = findDialog(fragmentManager);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @NonNull
    private View createCallingView(@NonNull String phone) {
        View dlgView =
            View.inflate(new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material),
                R.layout.zm_dialog_auto_calling, null);
        TextView txtPhoneNumber = dlgView.findViewById(R.id.txtPhoneNumber);
        txtPhoneNumber.setText(phone);
        return dlgView;
    }

    private void hangUpCall() {
        IDefaultConfStatus conf = ConfContextHolder.getInstance().getDefaultConfStatus();
        // conf may be null when no default conference status is available; the flag is still set,
        // so the cancel is recorded either way.
        if (conf != null) {
            conf.hangUp();
        }
        ConfDataHelper.getInstance().setAutoCalledOrCanceledCall(true);
    }

}
