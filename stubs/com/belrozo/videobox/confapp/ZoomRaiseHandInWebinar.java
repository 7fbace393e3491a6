package com.belrozo.videobox.confapp;

import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native engine's raised hands of a webinar's attendees (the view-only users),
 * read from the meeting's users when asked.
 */
public class ZoomRaiseHandInWebinar {
    public int getRaisedHandCount() {
        return getRaisedHandAttendees().size();
    }

    public List<ZoomQABuddy> getRaisedHandAttendees() {
        List<ZoomQABuddy> attendees = new ArrayList<>();
        for (CmmUser user : ConfMgr.getInstance().getUsers()) {
            if (user.isViewOnlyUser() && user.getRaiseHandState()) {
                attendees.add(new ZoomQABuddy(user));
            }
        }
        return attendees;
    }
}
