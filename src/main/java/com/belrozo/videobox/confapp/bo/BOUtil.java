package com.belrozo.videobox.confapp.bo;

import us.zoom.internal.BOController;

/**
 * The breakout rooms' state as the meeting's screens and services read it.
 */
public class BOUtil {
    private BOUtil() {
    }

    /** The engine's breakout-room status: 2 while the rooms are open. */
    public static int getBOControlStatus() {
        return BOController.getInstance().getBOStatus();
    }

    public static boolean isInBOMeeting() {
        return BOController.getInstance().isInBOMeeting();
    }
}
