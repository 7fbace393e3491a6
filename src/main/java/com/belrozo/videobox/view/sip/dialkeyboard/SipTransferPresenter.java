/*
 * Runs a SIP call transfer to a dialed number, passing through up to two optional confirmation
 * dialogs before SipTransferHelper does the work. The three public entry points differ only in the
 * transfer type they pass: 2, 1 or 0. Only confirmTransfer may first ask for confirmation when a
 * meeting is in progress. checkAndTransfer may then show a prefix dialog. doTransfer performs the
 * transfer, shows a transferring tip for types 1 and 0, and notifies the listener. The context and
 * listener are held until release() clears them, and requests made after that return without
 * transferring.
 */
package com.belrozo.videobox.view.sip.dialkeyboard;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.ISIPCallConfigration;
import com.belrozo.videobox.sip.server.SipMeetingHelper;
import com.belrozo.videobox.sip.server.SipTransferHelper;
import com.belrozo.videobox.dialogs.ConfirmDialogHelper;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

/**
 * 处理sip转接的相关业务.
 */
public class SipTransferPresenter {
    private static final String TAG = "SipDialKeyboardFragment";
    /**
     * Display duration handed to CmmSIPCallManager.showTip for the transferring tip.
     */
    private static final int TRANSFER_DISPLAY_DURATION = 9000;

    /**
     * Cleared by release(); checkAndTransfer returns early when it is null, so a released
     * presenter stops starting transfers.
     */
    @Nullable
    private Context context;

    /**
     * 转接成功后的回调
     */
    @Nullable
    private TransferListener listener;

    /**
     * Both arguments may be null: a null context turns every transfer request into a no-op, and a
     * null listener only skips the success callback.
     */
    public SipTransferPresenter(@Nullable Context context,
                                @Nullable TransferListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 确认是否进行转接.
     */
    public void confirmTransfer(@Nullable String callId, @NonNull final String number,
                                @Nullable String callerNumber, final int callerId) {
        // The meeting prompt needs all three conditions; with no context the request falls through
        // to checkAndTransfer, which then returns on the null context itself.
        if (CmmSIPCallManager.getInstance().isInMeeting() && SipMeetingHelper.getInstance().shouldPromptInMeeting() && context != null) {
            ConfirmDialogHelper.show(context,
                    context.getString(R.string.zm_sip_callpeer_inmeeting_title_108086),
                    context.getString(R.string.zm_sip_transfer_inmeeting_msg_108086), new ConfirmDialogHelper.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The transfer continues from here only after the user confirms.
                            checkAndTransfer(callId, number, callerNumber, callerId, 2);
                        }
                    });
            // Returning keeps the transfer from running before the user answers the dialog.
            return;
        }
        checkAndTransfer(callId, number, callerNumber, callerId, 2);
    }

    /**
     * Type 1 skips the in-meeting prompt but still goes through the prefix check.
     */
    public void transfer(@Nullable String callId, @NonNull final String number,
                                @Nullable String callerNumber, final int callerId) {
        checkAndTransfer(callId, number, callerNumber, callerId, 1);
    }

    /**
     * Type 0 skips the in-meeting prompt but still goes through the prefix check.
     */
    public void transferDirect(@Nullable String callId, @NonNull final String number,
                                @Nullable String callerNumber, final int callerId) {
        checkAndTransfer(callId, number, callerNumber, callerId, 0);
    }

    /**
     * 检测并转接.
     */
    private void checkAndTransfer(@Nullable final String callId, @NonNull final String number,
                                  @Nullable final String callerNumber, final int callerId,
                                  final int transferType) {
        if (context == null) {
            return;
         }
        final ISIPCallConfigration config = CmmSIPCallManager.getInstance().getCallConfiguration();
        // Without a configuration the prefix setting cannot be read, so the request is dropped and
        // only logged.
        if (config == null) {
            ZMLog.i(TAG, "configration is NULL");
            return;
        }
        // Example: "*67123" with prompting enabled opens the prefix dialog, while "123", or any
        // number when prompting is off, goes straight to doTransfer.
        if ((number.startsWith("*67") || number.startsWith("*mp")) && config.isPrefixPromptEnabled()) {
            com.belrozo.videobox.dialogs.PrefixDialogHelper.show(context, new com.belrozo.videobox.dialogs.PrefixDialogHelper.SipDialogCallback() {
                @Override
                public void onDisableAndContinue() {
                    // Turns off prefix prompts on the configuration before continuing, so the next
                    // prefixed number skips the dialog.
                    config.setPrefixPromptEnabled(false);
                    doTransfer(callId, number, callerNumber, callerId, transferType);
                }

                @Override
                public void onContinue() {
                    doTransfer(callId, number, callerNumber, callerId, transferType);
                }
            });
        } else {
            doTransfer(callId, number, callerNumber, callerId, transferType);
        }
    }


    /**
     * 转接到某个号码.
     */
    private void doTransfer(String callId, String number,  String callerNumber, int callerId, int type) {
        ZMLog.i(TAG, "doTransfer, type:%d", type);
        // The listener hears only of transfers that SipTransferHelper reports as started; a false
        // result is logged and nothing else happens.
        if (SipTransferHelper.transfer(callId, number, callerNumber, callerId, type)) {
            // Type 2 transfers get no transferring tip, though the listener is still told.
            if (type == 1 || type == 0) {
                showTransferringIndicator(context);
            }
            // Reads the field once into a local, so the null check and the call use the same
            // value.
            TransferListener transferListener = listener;
            if (transferListener != null) {
                transferListener.onTransferred(type);
            }
        } else {
            ZMLog.i(TAG, "transfer fail, type:%d", type);
        }
    }

    /**
     * Static so code outside the presenter can show the same tip; it does nothing without a
     * context or when the drawable cannot be loaded.
     */
    public static void showTransferringIndicator(@Nullable Context context) {
        if (context == null) {
            return;
        }
        AnimatedVectorDrawable drawable = (AnimatedVectorDrawable) context.getDrawable(
                R.drawable.zm_ic_loading_animated);
        if (drawable != null) {
            int padding = context.getResources().getDimensionPixelSize(R.dimen.zm_padding_normal);
            // The spinner is sized as a square whose side is the normal padding dimension.
            drawable.setBounds(0, 0, padding, padding);
            CmmSIPCallManager.getInstance().showTip(context.getString(R.string.zm_sip_transferring_31432),
                    TRANSFER_DISPLAY_DURATION, false, drawable);
        }
    }


    /**
     * Drops both references so the presenter no longer holds the context or listener.
     */
    public void release() {
        context = null;
        listener = null;
    }

    public interface TransferListener {
        void onTransferred(int type);
    }
}
