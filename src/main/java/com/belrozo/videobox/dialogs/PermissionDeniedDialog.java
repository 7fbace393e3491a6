/*
 * Explains that a runtime permission was denied, choosing title and message from the permission
 * name passed in. showDialog rejects an empty or null name before creating the fragment.
 * onCreateDialog maps the camera, microphone and both storage permissions to their strings. The
 * dialog is cancelable, and its OK listener is empty.
 */
package com.belrozo.videobox.dialogs;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class PermissionDeniedDialog extends ZMDialogFragment {

    private static final String ARG_PERMISSION = "arg_permission";

    /**
     * The permission name goes into the arguments rather than a field, so onCreateDialog can still
     * read it after the fragment is recreated.
     */
    public static void showDialog(FragmentManager fragmentManager, String permission) {
        if (ZmStringUtils.isEmptyOrNull(permission)) {
            return;
        }

        PermissionDeniedDialog dialog = new PermissionDeniedDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PERMISSION, permission);
        dialog.setArguments(args);
        dialog.show(fragmentManager, PermissionDeniedDialog.class.getName());
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null) {
            return createEmptyDialog();
        }

        String title = "";
        String message = "";
        // Any other permission name matches no branch, so title and message keep their initial
        // empty strings.
        String permission = args.getString(ARG_PERMISSION);
        if (Manifest.permission.CAMERA.equals(permission)) {
            title = getString(R.string.zm_title_unable_access_camera);
            message = getString(R.string.zm_msg_unable_access_camera);
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            title = getString(R.string.zm_title_unable_access_mic);
            message = getString(R.string.zm_msg_unable_access_mic);
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            title = getString(R.string.zm_title_unable_access_storage);
            message = getString(R.string.zm_msg_unable_access_storage);
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            title = getString(R.string.zm_title_unable_access_storage);
            message = getString(R.string.zm_msg_unable_access_storage);
        }

        return new ZMAlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
    }
}
