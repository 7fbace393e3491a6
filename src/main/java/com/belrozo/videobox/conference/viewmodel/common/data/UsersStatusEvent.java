package com.belrozo.videobox.conference.viewmodel.common.data;

import java.util.List;

/**
 * A user command about several users of a conference instance.
 */
public class UsersStatusEvent {
    private final int instType;
    private final List<Long> userIds;

    public UsersStatusEvent(int instType, List<Long> userIds) {
        this.instType = instType;
        this.userIds = userIds;
    }

    public int getInstType() {
        return instType;
    }

    public List<Long> getUserIds() {
        return userIds;
    }
}
