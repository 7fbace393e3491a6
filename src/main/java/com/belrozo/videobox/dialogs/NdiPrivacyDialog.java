/*
 * Asks the user to accept an NDI broadcast disclaimer or leave the meeting. show adds the fragment
 * synchronously, and onCreateDialog builds an alert whose message embeds a tappable privacy-policy
 * phrase that opens the URL taken from the conference context. The positive button records
 * agreement in the conference status. The negative button leaves the meeting when the host
 * activity is a conference activity. Neither a back press nor an outside tap closes it.
 */
package com.belrozo.videobox.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.model.helper.ZmMeetingHelper;
import com.belrozo.videobox.conference.ui.BaseConfActivity;
import com.belrozo.videobox.util.MessageDialogHelper;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMSpanny;
import us.zoom.videomeetings.R;

public class NdiPrivacyDialog extends ZMDialogFragment {

    /**
     * Non-cancelable at the fragment level as well as on the builder and the dialog below, so the
     * user must pick one of the two buttons.
     */
    public NdiPrivacyDialog() {
        setCancelable(false);
    }

    @Nullable
    public static NdiPrivacyDialog show(@Nullable ZMActivity activity) {
        if (activity == null || !activity.isActive()
                || !ZMDialogFragment.shouldShow(activity.getSupportFragmentManager(), NdiPrivacyDialog.class.getName(),
                        null)) {
            return null;
        }
        NdiPrivacyDialog dialog = new NdiPrivacyDialog();
        // showNow commits the transaction immediately, so the fragment is already added when the
        // caller receives it.
        dialog.showNow(activity.getSupportFragmentManager(), NdiPrivacyDialog.class.getName());
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        // The span's click handler casts the activity to ZMActivity, so any other host, or a
        // missing conference context, gets an empty dialog instead.
        if (!(activity instanceof ZMActivity)) {
            return createEmptyDialog();
        }
        IDefaultConfContext confContext = ConfContextHolder.getInstance().getConfContext();
        if (confContext == null) {
            return createEmptyDialog();
        }

        String privacyPolicy = getResources().getString(R.string.zm_title_privacy_policy);
        ZMSpanny spanny = new ZMSpanny(
                activity.getResources().getString(R.string.zm_msg_ndi_join_meeting_privacy_273356, privacyPolicy));
        // The spans are applied to where the privacy-policy text appears inside the formatted
        // message, which is why the same string is passed both as a format argument and as the
        // span target.
        spanny.setSpans(privacyPolicy, new StyleSpan(Typeface.NORMAL),
                new ForegroundColorSpan(getResources().getColor(R.color.zm_v2_txt_primary)),
                new RelativeSizeSpan(1.2f), new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // The URL is read at tap time, not when the dialog is built; an empty or
                        // null URL makes the tap do nothing.
                        String ndiBroadcastPrivacyUrl = confContext.getNDIBroadcastPrivacyUrl();
                        if (ZmStringUtils.isEmptyOrNull(ndiBroadcastPrivacyUrl)) {
                            return;
                        }
                        MessageDialogHelper.openWebPage((ZMActivity) activity, ndiBroadcastPrivacyUrl, privacyPolicy);
                    }
                });

        String title = VideoBoxApplication.getNonNullInstance().getResources()
                .getString(R.string.zm_msg_ndi_join_meeting_privacy_title_273356);
        Dialog dialog = new ZMAlertDialog.Builder(activity).setMessage(spanny).setTitle(title).setCancelable(false)
                .setPositiveButton(R.string.zm_btn_got_it, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConfContextHolder.getInstance().getConfStatus().agreeNDIBroadcastDisclaimer(true);
                    }
                }).setNegativeButton(R.string.zm_btn_leave_conf, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The leave call needs a BaseConfActivity; from any other ZMActivity this
                        // button skips leaving the meeting.
                        if (activity instanceof BaseConfActivity) {
                            ZmMeetingHelper.leaveMeeting((BaseConfActivity) activity);
                        }
                    }
                }).setMovementMethod(true).create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

}
