/*
 * Asks the user to agree to the China meeting privacy terms. Agree reports consent to the
 * conference instance. Cancel reports a leave reason and leaves the call, but only when the host
 * is ConfActivity. Touching outside and the back key cannot close the dialog. Its body is a link
 * view built from the privacy URL of the default conference context, when that context exists.
 */
package com.belrozo.videobox.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.model.helper.ZmMeetingHelper;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.util.LinkViewUtils;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class ChinaMeetingPrivacyDialog extends ZMDialogFragment {

    public static void showChinaMeetingPrivacy(@NonNull ZMActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Skips showing when shouldShow reports that a dialog with this tag should not appear.
        if (!shouldShow(fm, ChinaMeetingPrivacyDialog.class.getName(), null)) {
            return;
        }

        ChinaMeetingPrivacyDialog dialog = new ChinaMeetingPrivacyDialog();
        dialog.showNow(fm, ChinaMeetingPrivacyDialog.class.getName());
    }

    @Override
    public void dismiss() {
        // Dismissal goes through finishFragment(false) instead of the default DialogFragment
        // dismiss.
        finishFragment(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(getActivity())
                .setTitle(R.string.zm_alert_china_meeting_privacy_title_132493)
                .setCancelable(false)
                .setPositiveButton(R.string.zm_btn_agree_132493, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@Nullable DialogInterface dialog, int which) {
                        // agree with China meeting privacy.
                        ConfContextHolder.getInstance().getConfInst().agreeChinaMeetingPrivacy();
                    }
                }).setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final FragmentActivity activity = getActivity();
                        // Under any host other than ConfActivity, neither the leave reason nor
                        // leaveCall runs, so Cancel has no effect there.
                        if (activity instanceof ConfActivity) {
                            ConfContextHolder.getInstance().getConfInst().notifyConfLeaveReason(String.valueOf(1), true);
                            ZmMeetingHelper.leaveCall((ConfActivity) activity);
                        }
                    }
                });
        View privacyView = createPrivacyView();
        // Without a conference context the dialog shows only its title and buttons.
        if (privacyView != null) {
            builder.setView(privacyView);
        }
        final Dialog dlg = builder.create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so it cannot close the dialog; other keys
                // get the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return dlg;
    }

    @Nullable
    private View createPrivacyView() {
        IDefaultConfContext confContext = ConfContextHolder.getInstance().getDefaultConfContext();
        if (confContext == null) {
            return null;
        }

        String url = confContext.getChinaMeetingPrivacyUrl();
        // The title string and the privacy URL are both passed to createLinkTextView together with
        // the content template.
        String title = getString(R.string.zm_alert_china_meeting_privacy_title_132493);
        return LinkViewUtils.createLinkTextView((ZMActivity) getActivity(), R.string.zm_alert_china_meeting_privacy_content_132493, url, title);
    }
}
