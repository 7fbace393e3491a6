package com.belrozo.videobox.confapp.qa;

import com.belrozo.videobox.confapp.CmmUser;

/**
 * Stand-in for the native engine's Q&A view of a webinar's user: its node id, its Q&A user id
 * (JID; the stand-in uses the node id), its name and its role (0 attendee, 1 panelist).
 */
public class ZoomQABuddy {
    private final long nodeId;
    private final String name;
    private final int role;

    public ZoomQABuddy(CmmUser user) {
        this.nodeId = user.getNodeId();
        this.name = user.getScreenName();
        this.role = user.isViewOnlyUser() ? 0 : 1;
    }

    public long getNodeId() {
        return nodeId;
    }

    public String getJID() {
        return String.valueOf(nodeId);
    }

    public String getName() {
        return name;
    }

    public int getRole() {
        return role;
    }
}
