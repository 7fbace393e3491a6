package com.belrozo.videobox.conference.ui.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * The progress shown over the meeting screen while the user's webinar role changes.
 */
public class WebinarRoleProgressDialog extends ZMDialogFragment {
    /** Dismisses the progress shown over the screen in front, if any. */
    public static void dismissIfShowing() {
        ZMActivity front = ZMActivity.getFrontActivity();
        Fragment shown = front == null ? null : front.getSupportFragmentManager().findFragmentByTag(WebinarRoleProgressDialog.class.getName());
        if (shown instanceof DialogFragment) {
            ((DialogFragment) shown).dismissAllowingStateLoss();
        }
    }
}
