/*
 * Asks a user joining a webinar as a panelist to accept a disclaimer, and reports the choice to
 * the default conference context. The title is formatted with the conference display name. OK
 * records agreement. Leave records refusal and, when the host is a ConfActivity, also sends a
 * leave reason and leaves the call. Back and outside touches are disabled both in the constructor
 * and on the built dialog, so one of the two buttons must be chosen.
 */
package com.belrozo.videobox.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.model.helper.ZmMeetingHelper;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.premeeting.ConfStateHelper;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class WebinarPanelistDialog extends ZMDialogFragment {

    private static final String TAG = "ZMJoinWebinearAsPanelistDialog";

    public WebinarPanelistDialog() {
        setCancelable(false);
    }

    /**
     * The instance is created before the shouldShow check and is discarded when the check fails.
     * showNow commits synchronously, so the tag can be found as soon as this returns.
     */
    public static void showDialog(@Nullable FragmentManager fragmentManager) {
        WebinarPanelistDialog dialog = new WebinarPanelistDialog();
        if (shouldShow(fragmentManager, TAG, null)) {
            dialog.showNow(fragmentManager, TAG);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // ownerActivity is final because the Leave listener uses it after onCreateDialog has
        // returned.
        final Activity ownerActivity = getActivity();
        if (ownerActivity == null) {
            return createEmptyDialog();
        }

        Resources res = getResources();

        return new ZMAlertDialog.Builder(ownerActivity)
                .setTitle(res.getString(R.string.zm_alert_remind_join_webinear_title_267230, ConfStateHelper.getConfDisplayName()))
                .setMessage(R.string.zm_alert_remind_join_webinear_content_2_267230)
                .setCancelable(false)
                .setVerticalOptionStyle(false)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConfContextHolder.getInstance().getDefaultConfContext().agreeJoinWebinarDisclaimer(true);
                    }
                })
                .setNegativeButton(R.string.zm_btn_leave_conf, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConfContextHolder.getInstance().getDefaultConfContext().agreeJoinWebinarDisclaimer(false);
                        // The leave steps need a ConfActivity; in any other activity only the
                        // refusal is recorded and the call is not left from here.
                        if (ownerActivity instanceof ConfActivity) {
                            ConfContextHolder.getInstance().getDefaultConfContext().notifyConfLeaveReason(String.valueOf(1), true);
                            ZmMeetingHelper.leaveCall((ConfActivity) ownerActivity);
                        }
                    }
                }).create();
    }
}
