package com.belrozo.videobox.confapp.qa;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

/**
 * Stand-in for the native engine's webinar Q&A participant: a user of the running webinar as
 * the Q&A sees them, by their JID, with role 0 for an attendee and 1 for a panelist or host.
 */
public class ZoomQABuddy {
    public static final int ROLE_ATTENDEE = 0;
    public static final int ROLE_PANELIST = 1;

    private final CmmUser user;

    public ZoomQABuddy(CmmUser user) {
        this.user = user;
    }

    /** The JID that the Q&A knows user {@code nodeId} by. */
    public static String jidOf(long nodeId) {
        return "qa-" + nodeId;
    }

    public String getJID() {
        return jidOf(user.getNodeId());
    }

    public int getRole() {
        return user.isViewOnlyUser() ? ROLE_ATTENDEE : ROLE_PANELIST;
    }

    public boolean hasChatted2Panelists() {
        return ConfMgr.getInstance().hasChattedToPanelists(user.getNodeId());
    }

    public String getName() {
        return user.getScreenName();
    }
}
