/*
 * Shows a non-cancelable prompt about enabling original sound, with one OK button whose listener
 * does nothing. showDialog passes the fragment manager through shouldShow before adding the
 * fragment under its class name as the tag. onCreateDialog returns an empty dialog when the
 * fragment has no activity, so the builder always gets a real context.
 */
package com.belrozo.videobox.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class OriginalSoundDialog extends ZMDialogFragment {

    public static void showDialog(@NonNull ZMActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (!ZMDialogFragment.shouldShow(fragmentManager, OriginalSoundDialog.class.getName(), null)) {
            return;
        }

        // show commits its transaction asynchronously, so the fragment cannot yet be found by tag
        // right after this call returns.
        new OriginalSoundDialog().show(fragmentManager, OriginalSoundDialog.class.getName());
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return createEmptyDialog();
        }

        return new ZMAlertDialog.Builder(activity).setCancelable(false).setTitle(R.string.zm_msg_enable_original_sound_prompt_title_118397)
                .setMessage(R.string.zm_msg_enable_original_sound_prompt_msg_118397)
                .setPositiveButton(R.string.zm_btn_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .create();
    }
}
