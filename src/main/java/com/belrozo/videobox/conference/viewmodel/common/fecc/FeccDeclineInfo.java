package com.belrozo.videobox.conference.viewmodel.common.fecc;

/**
 * A camera control that was declined or taken back: why, by whom, and whose camera.
 */
public class FeccDeclineInfo {
    private long reason;
    private String userName;
    private String targetName;

    public long getReason() {
        return reason;
    }

    public void setReason(long reason) {
        this.reason = reason;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
}
