/*
 * Shows a reminder to either the original host or someone else, choosing title and message from an
 * argument and from whether the meeting is a webinar. newInstance stores the isOriginalHost flag
 * in the arguments, so the framework restores it when the fragment is recreated, and
 * onCreateDialog reads it back. Unlike its sibling dialogs, this one stays cancelable. Both
 * branches offer only an OK button with an empty listener.
 */
package com.belrozo.videobox.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belrozo.videobox.premeeting.ConfStateHelper;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class HostReminderDialog extends ZMDialogFragment {

    private static final String ARG_IS_ORIGINAL_HOST = "isOriginalHost";

    public HostReminderDialog() {
        setCancelable(true);
    }

    @NonNull
    public static HostReminderDialog newInstance(boolean isOriginalHost) {
        // Use this instead of the constructor; a dialog built directly has no arguments and shows
        // the non-host text.
        HostReminderDialog dialog = new HostReminderDialog();

        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_ORIGINAL_HOST, isOriginalHost);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Missing arguments fall through to the non-host branch.
        boolean isOriginalHost = false;
        if (args != null) {
            isOriginalHost = args.getBoolean(ARG_IS_ORIGINAL_HOST);
        }

        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(getActivity()).setCancelable(true);
        if (isOriginalHost) {
            builder.setTitle(R.string.zm_msg_meeting_player_reminder_for_host_title)
                    .setMessage(R.string.zm_msg_meeting_player_reminder_for_host)
                    .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        } else {
            // Example: a non-host in a webinar gets the alternative-host message under the webinar
            // out-of-time title; outside a webinar, both strings are the attendee reminder
            // strings.
            boolean isWebinar = ConfStateHelper.isWebinar();
            builder.setTitle(isWebinar ? R.string.zm_webinar_out_of_time_not_account_owner_msg_title_232344 : R.string.zm_msg_meeting_player_reminder_for_attendee_title)
                    .setMessage(isWebinar ? R.string.zm_msg_alternative_host_270621 : R.string.zm_msg_meeting_player_reminder_for_attendee)
                    .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
