/*
 * Tells the user that DLP detection is now on for chat, meetings or both, and lets them accept or
 * decline. The fragment listens for PTUI events from construction until dismissal and dismisses
 * itself on event 1. Accepting records the notification for each enabled area. Declining clears
 * the stored account info and starts logout. Every dismissal also finishes the hosting activity.
 */
package com.belrozo.videobox.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ptapp.LogoutHandler;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * DLP sensitive content detection dialog
 */
public class DlpEnableDialog extends ZMDialogFragment implements PTUI.IPTUIListener {
    /**
     * The PTUI listener is added at construction, before the fragment is shown, and is removed
     * only in onDismiss.
     */
    public DlpEnableDialog() {
        setCancelable(false);
        PTUI.getInstance().addPTUIListener(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ZMActivity activity = (ZMActivity)getActivity();
        if (null == activity) {
            return createEmptyDialog();
        }
        PTApp ptApp = PTApp.getInstance();
        // Both flags are read once here and captured by the OK listener, so the flags marked as
        // notified later match the message the user saw.
        boolean isDlpAppChatEnableFirstEnabled = ptApp.isDlpAppChatEnabled();
        boolean isDlpAppMeetEnableFirstEnabled = ptApp.isDlpAppMeetEnabled();
        // Picks the message from the two flags. Both true gives the combined message, chat alone
        // gives the chat message and meeting alone gives the meeting message. With neither flag
        // set, the message stays empty.
        String message = "";
        if (isDlpAppChatEnableFirstEnabled && isDlpAppMeetEnableFirstEnabled) {
            message = getString(R.string.zm_mm_lbl_dlp_enable_dialog_both_message_216991);
        } else if (isDlpAppChatEnableFirstEnabled) {
            message = getString(R.string.zm_mm_lbl_dlp_enable_dialog_chat_message_216991);
        } else if (isDlpAppMeetEnableFirstEnabled) {
            message = getString(R.string.zm_mm_lbl_dlp_enable_dialog_meeting_message_216991);
        }

        Dialog dialog = new ZMAlertDialog.Builder(activity)
                .setTitle(R.string.zm_mm_lbl_dlp_enable_dialog_title_216991)
                .setMessage(message)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: chat is enabled and meeting is not, so only the chat
                        // notification is recorded before the dialog is dismissed.
                        if (isDlpAppChatEnableFirstEnabled) {
                            PTApp.getInstance().setDlpAppChatNewEnableNotified();
                        }
                        if (isDlpAppMeetEnableFirstEnabled) {
                            PTApp.getInstance().setDlpAppMeetNewEnableNotified();
                        }
                        // Automatic dismissal on button clicks is turned off on the builder below,
                        // so OK dismisses explicitly. The decline button never calls dismiss
                        // itself.
                        DlpEnableDialog.this.dismiss();
                    }
                })
                .setNegativeButton(R.string.zm_mm_lbl_dlp_enable_dialog_decline_216991, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                })
                .setCancelable(false)
                .setEnableAutoClickBtnDismiss(false)
                .create();
        return dialog;
    }
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Every dismissal removes the listener and finishes the host activity, whether it came
        // from OK, from event 1 or from anything else.
        super.onDismiss(dialog);
        PTUI.getInstance().removePTUIListener(this);
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onDataNetworkStatusChanged(boolean connected) {

    }

    @Override
    public void onPTAppEvent(int eventId, long lParam) {
        // Any event id other than 1 is ignored.
        if (eventId == 1) {
            // dismiss immediately
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPTAppCustomEvent(int customEvent, long lParam) {

    }

    /**
     * show DlpEnableDialog
     * @param context activity context
     */
    public static void showDlpEnableDialog(@NonNull Context context) {
        FragmentManager fragmentManager = null;
        // A context that is not a ZMActivity shows nothing.
        if (context instanceof ZMActivity) {
            fragmentManager = ((ZMActivity) context).getSupportFragmentManager();
        }
        if (fragmentManager == null) {
            return;
        }

        new DlpEnableDialog().show(fragmentManager, DlpEnableDialog.class.getName());
    }

    private void logout() {
        ZMActivity activity = (ZMActivity) getActivity();
        if (activity == null) {
            return;
        }
        com.belrozo.videobox.AccountInfoStore accountStore = com.belrozo.videobox.AccountInfoStore.getInstance();
        // When no AccountInfoStore instance exists, a new one is created so that setAccountInfo
        // always has a target.
        if (accountStore == null) {
            accountStore = new com.belrozo.videobox.AccountInfoStore();
        }
        accountStore.setAccountInfo("", "");
        // Reached only while attached; a detached fragment returns above without logging out.
        LogoutHandler.getInstance().startLogout(activity, null);
    }

}
