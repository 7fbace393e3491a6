package com.belrozo.videobox.conference.viewmodel.common.info;

import com.belrozo.videobox.conference.viewmodel.common.data.UserStatusEvent;

/**
 * A user action about one user of a conference instance (a UserStatusEvent on the slots that
 * carry actions).
 */
public class UserActionInfo extends UserStatusEvent {
    public UserActionInfo(int instType, long userId) {
        super(instType, userId);
    }
}
