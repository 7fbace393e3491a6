package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * The host's request that the muted user talk: Unmute hands the request to the subclass
 * (onUnmuteRequested), Stay muted only closes it. Only its buttons close it.
 */
public abstract class ConfBaseDialog extends ZMDialogFragment {
    public ConfBaseDialog() {
        setCancelable(false);
    }

    protected abstract void onUnmuteRequested();

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new ZMAlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_title_host_asks_to_talk)
                .setMessage(R.string.zm_msg_host_asks_to_talk)
                .setCancelable(false)
                .setPositiveButton(R.string.zm_btn_unmute, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onUnmuteRequested();
                    }
                })
                .setNegativeButton(R.string.zm_btn_stay_muted, null)
                .create();
    }
}
