package com.belrozo.videobox.conference.viewmodel.common.info;

import com.belrozo.videobox.conference.viewmodel.common.data.UsersStatusEvent;

import java.util.List;

/**
 * A user command about several users of a conference instance, on the audio slots.
 */
public class UsersStatusInfo extends UsersStatusEvent {
    public UsersStatusInfo(int instType, List<Long> userIds) {
        super(instType, userIds);
    }
}
