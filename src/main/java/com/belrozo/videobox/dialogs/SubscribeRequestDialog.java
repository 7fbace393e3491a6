/*
 * Confirms the acceptance of a contact subscription request. show stores the
 * ZoomSubscribeRequestItem in the arguments under KEY. onCreateDialog restores it into requestItem
 * and builds a non-cancelable message whose wording depends on whether presence is shown to
 * external contacts. Accept calls acceptRequest, which checks the messenger and the network,
 * acknowledges the request and announces success on the EventBus. Cancel only closes the dialog.
 */
package com.belrozo.videobox.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.event.SubscribeResultEvent;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.ZoomSubscribeRequestItem;

import org.greenrobot.eventbus.EventBus;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmNetworkUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.videomeetings.R;

public class SubscribeRequestDialog extends ZMDialogFragment {
    private static final String KEY = "key";
    /**
     * Null until onCreateDialog reads the arguments, and still null if the bundle lacks KEY. In
     * that case acceptRequest does nothing.
     */
    private ZoomSubscribeRequestItem requestItem;

    public static void show(@Nullable FragmentManager fragmentManager, @NonNull ZoomSubscribeRequestItem zoomSubscribeRequestItem) {
        // A null manager means nothing is shown.
        if (fragmentManager != null) {
            SubscribeRequestDialog subscribeRequestDialog = new SubscribeRequestDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY, zoomSubscribeRequestItem);
            subscribeRequestDialog.setArguments(bundle);
            subscribeRequestDialog.show(fragmentManager, SubscribeRequestDialog.class.getName());
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        Bundle arguments = getArguments();
        // Missing arguments, a missing activity or a missing messenger each produce an empty
        // placeholder dialog.
        if (arguments == null) {
            return createEmptyDialog();
        }
        this.requestItem = (ZoomSubscribeRequestItem) arguments.getSerializable(KEY);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return createEmptyDialog();
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return createEmptyDialog();
        }
        // The accept message takes the include-status phrase or the exclude-status phrase as its
        // argument, chosen by isShowPresenceToExternalContacts.
        String message = zoomMessenger.isShowPresenceToExternalContacts() ? getString(R.string.zm_mm_lbl_add_contact_accept_168698, getString(R.string.zm_mm_lbl_add_contact_include_status_168698)) : getString(R.string.zm_mm_lbl_add_contact_accept_168698, getString(R.string.zm_mm_lbl_add_contact_exclude_status_168698));
        return new ZMAlertDialog.Builder(activity).setCancelable(false).setMessage(message).setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).setPositiveButton(R.string.zm_btn_accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SubscribeRequestDialog.this.acceptRequest();
            }
        }).create();
    }

    private void acceptRequest() {
        if (this.requestItem != null) {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }
            // Both a good messenger connection and a data network are required. Otherwise the user
            // sees a disconnected toast and nothing is sent.
            if (!zoomMessenger.isConnectionGood() || !ZmNetworkUtils.hasDataNetwork(getContext())) {
                showDisconnectedToast(getActivity());
                return;
            }
            // The event is posted only when ackBuddySubscribe returns true. It carries the item
            // plus the flags false and true.
            if (zoomMessenger.ackBuddySubscribe(this.requestItem.getJid(), true)) {
                EventBus.getDefault().post(new SubscribeResultEvent(this.requestItem, false, true));
            }
        }
    }

    private void showDisconnectedToast(@Nullable Context context) {
        // The toast appears only when the context is an Activity, so a detached fragment with a
        // null context shows nothing.
        if (context instanceof Activity) {
            ZMToast.show(context, R.string.zm_msg_disconnected_try_again, Toast.LENGTH_LONG);
        }
    }
}
