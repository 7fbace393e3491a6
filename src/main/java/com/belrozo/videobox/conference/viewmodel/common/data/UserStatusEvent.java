package com.belrozo.videobox.conference.viewmodel.common.data;

/**
 * A user command about one user of a conference instance.
 */
public class UserStatusEvent {
    private final int instType;
    private final long userId;

    public UserStatusEvent(int instType, long userId) {
        this.instType = instType;
        this.userId = userId;
    }

    public int getInstType() {
        return instType;
    }

    public long getUserId() {
        return userId;
    }
}
