package com.belrozo.videobox.confapp.meeting.confhelper;

import androidx.annotation.Nullable;

import us.zoom.internal.BOController;

/**
 * The meeting screen's part in the breakout rooms: the local user joins the room it is invited to
 * (as an attendee, its own room; as the host's assistant, the room named), or keeps the invitation
 * for later.
 */
public class BOComponent {
    private boolean boStartRequestPending;

    /** The user answered the invitation with "later": it stays pending until the user joins. */
    public void pendingBOStartRequest() {
        boStartRequestPending = true;
    }

    public boolean isBOStartRequestPending() {
        return boStartRequestPending;
    }

    public boolean joinBO(@Nullable String boId) {
        BOController controller = BOController.getInstance();
        long attendee = controller.getMyHandle(BOController.ROLE_ATTENDEE);
        boolean joined = attendee != 0 ? controller.joinBO(attendee)
                : controller.joinBOById(boId, controller.getMyHandle(BOController.ROLE_ASSISTANT));
        if (joined) {
            boStartRequestPending = false;
        }
        return joined;
    }
}
