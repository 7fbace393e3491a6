package com.belrozo.videobox.broadcast.event.leave;

import java.io.Serializable;

/**
 * Why the user left a meeting: the reason, whether a problem report is wanted, the engine's error
 * description (JSON) and, for a join that was blocked, what blocked it.
 */
public class LeaveReasonEvent implements Serializable {
    private final boolean needReportProblem;
    private final int leaveReason;
    private final String errorDescription;
    private final boolean joinBlocked;
    private final String joinBlockedInfo;

    public LeaveReasonEvent(boolean needReportProblem, int leaveReason, String errorDescription) {
        this(needReportProblem, leaveReason, errorDescription, false, null);
    }

    public LeaveReasonEvent(boolean needReportProblem, int leaveReason, String errorDescription, boolean joinBlocked, String joinBlockedInfo) {
        this.needReportProblem = needReportProblem;
        this.leaveReason = leaveReason;
        this.errorDescription = errorDescription;
        this.joinBlocked = joinBlocked;
        this.joinBlockedInfo = joinBlockedInfo;
    }
}
