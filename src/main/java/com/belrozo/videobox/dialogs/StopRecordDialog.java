/*
 * Asks the user to confirm stopping the recording. Choosing stop calls
 * ConfStateHelper.setRecording(false), while cancel or the back key only closes the dialog,
 * because the constructor makes it cancelable.
 */
package com.belrozo.videobox.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.premeeting.ConfStateHelper;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class StopRecordDialog extends ZMDialogFragment {
    public StopRecordDialog() {
        setCancelable(true);
    }

    @Nullable
    private static StopRecordDialog findExisting(FragmentManager fragmentManager) {
        return (StopRecordDialog) fragmentManager.findFragmentByTag(StopRecordDialog.class.getName());
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        // Without an attached activity there is nothing to build the alert on, so an empty
        // placeholder dialog is returned.
        if (getActivity() == null) {
            return createEmptyDialog();
        }
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(getActivity());
        builder.setTitle(R.string.zm_record_btn_stop_record).setMessage(R.string.zm_title_confim_stop_record_159402).setPositiveButton(R.string.zm_record_btn_stop, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ConfStateHelper.setRecording(false);
            }
        }).setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public static void show(ZMActivity activity) {
        // Uses the class name as the fragment tag, the same tag findExisting looks up. Each call
        // adds a new instance.
        new StopRecordDialog().show(activity.getSupportFragmentManager(), StopRecordDialog.class.getName());
    }
}
