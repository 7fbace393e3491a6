package com.belrozo.videobox.ptapp;

import java.io.Serializable;

/**
 * Stand-in for the native engine's main-process records: an invitation to another meeting or a
 * phone call (its PBX call id) that reaches the user.
 */
public class PTAppProtos {
    public static class InvitationItem implements Serializable {
        private final long meetingNumber;
        private final String pbxCallId;

        public InvitationItem(long meetingNumber, String pbxCallId) {
            this.meetingNumber = meetingNumber;
            this.pbxCallId = pbxCallId;
        }

        public long getMeetingNumber() {
            return meetingNumber;
        }

        public String getPbxCallId() {
            return pbxCallId;
        }
    }
}
