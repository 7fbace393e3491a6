/*
 * Shows a warning in a custom-layout dialog and reports the user's choice to the host activity
 * through Listener. onAttach takes the attached context as the listener. The content view wires a
 * continue button to onContinue and a quit button to onCancel, and each button then dismisses the
 * dialog. The fragment is not cancelable and touches outside do not close it, so the two buttons
 * are the way out.
 */
package com.belrozo.videobox.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class RootedWarningDialog extends ZMDialogFragment {
    private static final String TAG = "RootedWarningDialog";
    private Listener listener;

    public interface Listener {
        void onCancel();

        void onContinue();
    }

    public RootedWarningDialog() {
        setCancelable(false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement Listener. Any other context makes this cast throw
        // ClassCastException.
        this.listener = (Listener) context;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(getActivity());
        builder.setTheme(R.style.ZMDialog_Material_RoundRect);
        builder.setCancelable(true);
        builder.setView(createContentView());
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void show(@Nullable ZMActivity activity) {
        if (activity != null) {
            Fragment existing = activity.getSupportFragmentManager().findFragmentByTag(TAG);
            // A new dialog is added only when no fragment holds TAG or the one found is no longer
            // added, which prevents stacked copies.
            if (existing == null || !existing.isAdded()) {
                new RootedWarningDialog().show(activity.getSupportFragmentManager(), TAG);
            }
        }
    }

    private View createContentView() {
        // Inflated through a themed wrapper, so the layout uses the same round-rect style as the
        // builder.
        View contentView = View.inflate(new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material_RoundRect), R.layout.zm_rooted_warning_dialog, null);
        TextView continueButton = contentView.findViewById(R.id.rooted_warning_dialog_continue_btn);
        TextView quitButton = contentView.findViewById(R.id.rooted_warning_dialog_quit_btn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener is null only before attach. The dialog is dismissed either way.
                if (RootedWarningDialog.this.listener != null) {
                    RootedWarningDialog.this.listener.onContinue();
                }
                RootedWarningDialog.this.dismiss();
            }
        });
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RootedWarningDialog.this.listener != null) {
                    RootedWarningDialog.this.listener.onCancel();
                }
                RootedWarningDialog.this.dismiss();
            }
        });
        return contentView;
    }
}
