package com.belrozo.videobox.broadcast.event.leave;

/**
 * A leave because the meeting was full: its participant limit and, for a webinar, where to watch
 * its live stream instead.
 */
public class LeaveReasonWithLimitEvent extends LeaveReasonEvent {
    private int participantLimit;
    private String liveStreamViewUrl;

    public LeaveReasonWithLimitEvent(boolean needReportProblem, int leaveReason, String errorDescription) {
        super(needReportProblem, leaveReason, errorDescription);
    }

    public void setParticipantLimit(int participantLimit) {
        this.participantLimit = participantLimit;
    }

    public void setLiveStreamViewUrl(String liveStreamViewUrl) {
        this.liveStreamViewUrl = liveStreamViewUrl;
    }
}
