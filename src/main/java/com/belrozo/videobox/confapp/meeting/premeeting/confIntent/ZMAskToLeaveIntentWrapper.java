package com.belrozo.videobox.confapp.meeting.premeeting.confIntent;

/**
 * The main app asks the meeting to leave, for a reason.
 */
public class ZMAskToLeaveIntentWrapper extends ZMConfIntentWrapper {
    private final int mReason;

    public ZMAskToLeaveIntentWrapper(int reason) {
        this.mReason = reason;
    }

    public int getReason() {
        return mReason;
    }
}
