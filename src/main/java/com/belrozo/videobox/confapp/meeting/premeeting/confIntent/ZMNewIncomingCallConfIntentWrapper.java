package com.belrozo.videobox.confapp.meeting.premeeting.confIntent;

import com.belrozo.videobox.ptapp.PTAppProtos;

/**
 * An invitation to another meeting or call reaches the user in the meeting.
 */
public class ZMNewIncomingCallConfIntentWrapper extends ZMConfIntentWrapper {
    private final PTAppProtos.InvitationItem minvitationItem;

    public ZMNewIncomingCallConfIntentWrapper(PTAppProtos.InvitationItem invitationItem) {
        this.minvitationItem = invitationItem;
    }

    public PTAppProtos.InvitationItem getInvitationItem() {
        return minvitationItem;
    }
}
