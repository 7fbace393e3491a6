/*
 * Shows a message in an alert that has a single OK button. newInstance stores the message and the
 * finish flag in the fragment's arguments Bundle rather than in fields, so both survive when the
 * system recreates the fragment. onCreateDialog and onDismiss read them back from there.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * An error message with an OK button; finishing the activity that shows it when it is dismissed,
 * if asked to.
 */
public class ErrorDialogFragment extends ZMDialogFragment {
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_FINISH_ACTIVITY = "finishActivity";

    @NonNull
    public static ErrorDialogFragment newInstance(String message, boolean finishActivityOnDismiss) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_FINISH_ACTIVITY, finishActivityOnDismiss);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The OK button needs no listener, because closing the dialog already runs onDismiss, and
        // onDismiss does any finishing.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(requireArguments().getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * The activity is finished only when the flag was set and the fragment is still attached. Once
     * the fragment is detached, getActivity() is null and nothing is finished.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (requireArguments().getBoolean(ARG_FINISH_ACTIVITY) && getActivity() != null) {
            getActivity().finish();
        }
    }
}
