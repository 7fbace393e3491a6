/*
 * Provides a general confirm-or-cancel dialog whose texts come from fragment arguments and whose
 * button presses go to a ButtonClickListener supplied by the caller. showDialog fills in default
 * Continue and Cancel texts and delegates to showDialogWithButtons, which shows anything only when
 * the context is a ZMActivity. The listener is kept in a plain field rather than in the arguments,
 * so it must be set before show. A fragment recreated by the system starts with a null listener,
 * and both buttons then call nothing.
 */
package com.belrozo.videobox.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class ConfirmDialog extends ZMDialogFragment {

    /**
     * This stays null until setOnButtonClickListener is called, which is why each click checks it
     * first.
     */
    private ButtonClickListener listener;

    public ConfirmDialog() {
        setCancelable(false);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = null, msg = null, posText = null, negText = null;

        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            msg = args.getString("msg");
            posText = args.getString("posText");
            negText = args.getString("negText");
        }

        // When posText is empty, both texts fall back and any negText supplied is replaced.
        // Example: posText null with negText "No" still shows Continue and Cancel.
        if (TextUtils.isEmpty(posText)) {
            // requireActivity throws if the fragment is not attached at this point.
            posText = requireActivity().getString(R.string.zm_btn_continue);
            negText = requireActivity().getString(R.string.zm_btn_cancel);
        }

        final FragmentActivity activity = getActivity();

        return new ZMAlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(negText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .setPositiveButton(posText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .create();
    }

    public void setOnButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    public static void showDialog(@NonNull Context context, String title, String msg, @NonNull ButtonClickListener listener) {
        String negText = context.getString(R.string.zm_btn_cancel);
        showDialogWithButtons(context, title, msg, context.getString(R.string.zm_btn_continue), negText, listener);
    }

    public static void showDialogWithButtons(@NonNull Context context, String title, String msg, String posText, String negText,
                                  @NonNull ButtonClickListener listener) {
        FragmentManager fragmentManager = null;
        // Any other Context, such as an application context, leaves fragmentManager null, and the
        // call returns without showing anything.
        if (context instanceof ZMActivity) {
            fragmentManager = ((ZMActivity) context).getSupportFragmentManager();
        }

        if (fragmentManager == null) {
            return;
        }

        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setOnButtonClickListener(listener);
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        args.putString("posText", posText);
        args.putString("negText", negText);
        dialog.setArguments(args);
        // The tag is the class name, so every ConfirmDialog instance shares it.
        dialog.show(fragmentManager, ConfirmDialog.class.getName());
    }

    public interface ButtonClickListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Lets callers implement only onConfirm; onCancel does nothing by default.
     */
    public static abstract class ButtonClickAdapter implements ButtonClickListener {
        @Override
        public void onCancel() {

        }
    }
}
