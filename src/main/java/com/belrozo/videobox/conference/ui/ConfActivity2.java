package com.belrozo.videobox.conference.ui;

import com.belrozo.videobox.ConfActivity;

/**
 * The meeting screen as the meeting's helpers and dialogs know it: they close it when the user
 * leaves.
 */
public class ConfActivity2 extends ConfActivity {
    /** Closes the screen; {@code leaving} tells that the user leaves the meeting with it. */
    public void finish(boolean leaving) {
        finish();
    }
}
