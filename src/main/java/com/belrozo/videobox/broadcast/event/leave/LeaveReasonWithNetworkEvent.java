package com.belrozo.videobox.broadcast.event.leave;

/**
 * A leave because the network failed, with the engine's last network error.
 */
public class LeaveReasonWithNetworkEvent extends LeaveReasonEvent {
    private int lastNetworkErrorCode;

    public LeaveReasonWithNetworkEvent(boolean needReportProblem, int leaveReason, String errorDescription) {
        super(needReportProblem, leaveReason, errorDescription);
    }

    public void setLastNetworkErrorCode(int lastNetworkErrorCode) {
        this.lastNetworkErrorCode = lastNetworkErrorCode;
    }
}
