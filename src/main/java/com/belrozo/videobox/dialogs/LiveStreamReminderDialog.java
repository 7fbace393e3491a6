/*
 * Asks the user to accept that the meeting is live streamed. Got it records agreement with the
 * default conference context. Leave meeting records refusal and, in a ConfActivity, leaves with a
 * status reason. The constructor makes the dialog non-cancelable. showDialog checks shouldShow and
 * then uses showNow under a fixed tag, so the fragment can be found by that tag as soon as the
 * call returns.
 */
package com.belrozo.videobox.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.model.helper.ZmMeetingHelper;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class LiveStreamReminderDialog extends ZMDialogFragment {

    private static final String TAG = "ZMLiveStreamReminderDialog";

    public LiveStreamReminderDialog() {
        setCancelable(false);
    }

    public static void showDialog(@Nullable FragmentManager fragmentManager) {
        if (shouldShow(fragmentManager, TAG, null)) {
            LiveStreamReminderDialog dialog = new LiveStreamReminderDialog();
            dialog.showNow(fragmentManager, TAG);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Captured as final because both click listeners use it after onCreateDialog has returned.
        final Activity ownerActivity = getActivity();
        if (ownerActivity == null) {
            return createEmptyDialog();
        }

        ZMAlertDialog.Builder builder =
            new ZMAlertDialog.Builder(ownerActivity)
                .setNegativeButton(R.string.zm_bo_btn_leave_meeting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConfContextHolder.getInstance().getDefaultConfContext().agreeLiveStreamDisclaimer(false);
                        // In any other activity only the refusal is recorded and the meeting is
                        // not left from here.
                        if (ownerActivity instanceof ConfActivity) {
                            ZmMeetingHelper.leaveMeeting((ConfActivity) ownerActivity);
                        }
                    }
                }).setPositiveButton(R.string.zm_btn_got_it, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Agreement is reported each time Got it is pressed; nothing else happens
                        // in this listener.
                        ConfContextHolder.getInstance().getDefaultConfContext().agreeLiveStreamDisclaimer(true);
                    }
                });

        builder.setTitle(R.string.zm_alert_remind_livestreamed_title_meeting_267230)
                .setMessage(R.string.zm_alert_remind_livestreamed_content_meeting_2_267230);

        return builder.create();
    }
}
