package com.belrozo.videobox.conference.ui;

import com.belrozo.videobox.ConfActivity;

/**
 * A meeting screen that the meeting's helpers close when the user leaves.
 */
public class ConfActivity2 extends ConfActivity {
    /** Closes the screen; leaving tells that the user leaves the meeting with it. */
    public void finish(boolean leaving) {
        finish();
    }
}
