/*
 * Holds one change to a webinar attendee's hand as a plain mutable bean: which user it is, whether
 * the hand is now up, and whether the meeting is view-only. Callers fill it through the setters
 * and read the same values back.
 */
package com.belrozo.videobox.conference.viewmodel.common.info;

/**
 * A webinar attendee raised or lowered a hand.
 */
public class WebinarHandInfo {
    private boolean viewOnlyMeeting;
    private long userId;
    private boolean raisedHand;

    public boolean isViewOnlyMeeting() {
        return viewOnlyMeeting;
    }

    public void setViewOnlyMeeting(boolean viewOnlyMeeting) {
        this.viewOnlyMeeting = viewOnlyMeeting;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isRaisedHand() {
        return raisedHand;
    }

    public void setRaisedHand(boolean raisedHand) {
        this.raisedHand = raisedHand;
    }
}
