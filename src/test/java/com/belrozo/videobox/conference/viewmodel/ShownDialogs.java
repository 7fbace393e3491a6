/*
 * Test helpers that run the main looper until pending work is done, look up a meeting screen's
 * DialogFragment by tag, and read or press the views of its dialog. The alert lookup uses the
 * dialog class's fully qualified name as the tag, so it finds only dialogs added under that name.
 */
package com.belrozo.videobox.conference.viewmodel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** The dialogs a test's meeting screen shows, found by their tag, and their texts and buttons. */
final class ShownDialogs {
    private ShownDialogs() {
    }

    /** The dialog shown under tag, or null. */
    static Dialog find(MeetingScreen screen, String tag) {
        // Idling first lets pending fragment transactions commit, so a dialog requested just
        // before this call is found.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) screen.controller.get().getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getDialog();
    }

    static AlertDialog alert(MeetingScreen screen, Class<?> dialogClass) {
        return (AlertDialog) find(screen, dialogClass.getName());
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String message(Dialog dialog) {
        return text(dialog, android.R.id.message);
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling after the click runs the dialog's dismissal and any work its listener posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
