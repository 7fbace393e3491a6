/*
 * Shows a confirmation that a participant report succeeded, and waits until a suitable screen is
 * in the foreground. show hands a ReportSuccessTask to ForegroundTaskManager. When that task runs
 * on an accepted activity it calls showIfNeeded, which adds the dialog unless shouldShow refuses
 * for TAG. The dialog has a title, a description and an OK button that dismisses it.
 */
package com.belrozo.videobox.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.InMeetingSettingsActivity;
import com.belrozo.videobox.PListActivity;
import com.belrozo.videobox.confapp.meeting.report.ZmInMeetingReportMgr;
import com.belrozo.videobox.sdk.MeetingSdkProvider;

import us.zoom.androidlib.app.ForegroundTask;
import us.zoom.androidlib.app.ForegroundTaskManager;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class ReportSuccessDialog extends ZMDialogFragment {
    private static final String TAG = "ReportParticipantsSuccessDialog";

    /**
     * The task allows one instance at a time and runs only in this process, as its two boolean
     * overrides return false.
     */
    private static class ReportSuccessTask extends ForegroundTask {
        private ReportSuccessTask() {
        }

        // Runs only over the meeting, in-meeting settings or participant list screens.
        @Override
        public boolean isValidActivity(String className) {
            return MeetingSdkProvider.getInstance().getConfActivityClass().getName().equals(className) || InMeetingSettingsActivity.class.getName().equals(className) || PListActivity.class.getName().equals(className);
        }

        @Override
        public void run(ZMActivity activity) {
            // A null activity is ignored, so the dialog is not shown for that run.
            if (activity != null) {
                ReportSuccessDialog.showIfNeeded(activity.getSupportFragmentManager());
            }
        }

        @Override
        public boolean isMultipleInstancesAllowed() {
            return false;
        }

        @Override
        public boolean isOtherProcessSupported() {
            return false;
        }
    }

    public static void show() {
        ForegroundTaskManager.getInstance().runInForeground(new ReportSuccessTask());
    }

    private static void showIfNeeded(FragmentManager fragmentManager) {
        if (ZMDialogFragment.shouldShow(fragmentManager, TAG, null)) {
            // showNow commits the fragment immediately instead of queuing the transaction.
            new ReportSuccessDialog().showNow(fragmentManager, TAG);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        return ZmInMeetingReportMgr.getInstance().getDialogCtrl().parseDialogType().ordinal() != 0 ? createDialog() : createDialog();
    }

    @NonNull
    private Dialog createDialog() {
        FragmentActivity activity = getActivity();
        // If the fragment is not attached, an empty placeholder dialog is returned.
        if (activity == null) {
            return createEmptyDialog();
        }
        return new ZMAlertDialog.Builder(activity).setTitle(R.string.zm_lbl_report_participant_issue_result_dialog_title_200528).setMessage(R.string.zm_lbl_report_participant_issue_result_dialog_description_200528).setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ReportSuccessDialog.this.dismiss();
            }
        }).create();
    }
}
