/*
 * Warns that hiding the caller ID may not work and reports the user's choice through a
 * SipDialogCallback. showSipCallerIdDialog creates the fragment, attaches the callback and shows
 * it from a ZMActivity. The two buttons then call onShowAnywayClicked or onOkClicked.
 */
package com.belrozo.videobox.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * SIP call advanced Caller ID confirm dialog
 */
public class SipCallerIdDialog extends ZMDialogFragment {

    /**
     * Held only in this field, not in the arguments, so a recreated dialog has null here and its
     * buttons call nothing.
     */
    private SipDialogCallback buttonListener;

    public SipCallerIdDialog() {
        // Unlike the logoff alert, the user can cancel this dialog with the back key or an outside
        // touch. Cancelling calls neither callback method.
        setCancelable(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getResources().getString(
                R.string.zm_sip_hide_my_caller_id_may_not_work_dialog_title_155207);
        // requireActivity throws when the fragment is detached, instead of falling back to an
        // empty dialog as the other dialogs here do.
        Dialog dialog = new ZMAlertDialog.Builder(requireActivity())
                .setVerticalOptionStyle(true)
                .setTitle(title)
                .setMessage(getResources().getString(
                                R.string.zm_sip_hide_my_caller_id_may_not_work_dialog_msg_155207))
                .setPositiveButton(R.string.zm_sip_hide_my_caller_id_may_not_work_dialog_show_btn_155207,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (buttonListener != null) {
                                    buttonListener.onShowAnywayClicked();
                                }
                            }
                        })
                .setNegativeButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (buttonListener != null) {
                            buttonListener.onOkClicked();
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void setOnButtonClickListener(SipDialogCallback callback) {
        this.buttonListener = callback;
    }

    /**
     * Implemented by callers; each button press calls exactly one of these methods, and only when
     * a callback is set.
     */
    public interface SipDialogCallback {
        void onOkClicked();
        void onShowAnywayClicked();
    }

    /**
     * show SipCallerIdDialog
     * @param context activity
     * @param listener the button click listener
     */
    public static void showSipCallerIdDialog(
            @NonNull Context context, @NonNull SipDialogCallback listener) {
        FragmentManager fragmentManager = null;
        // A context that is not a ZMActivity shows nothing, and the listener is never called.
        if (context instanceof ZMActivity) {
            fragmentManager = ((ZMActivity) context).getSupportFragmentManager();
        }
        if (fragmentManager == null) {
            return;
        }

        SipCallerIdDialog dialog = new SipCallerIdDialog();
        dialog.setOnButtonClickListener(listener);
        dialog.show(fragmentManager, SipCallerIdDialog.class.getName());
    }
}
