package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native engine's meeting user: node id, screen name and host role, and in a
 * webinar whether the user is a view-only attendee. Everyone joins through the app: no one dials
 * in by phone or from an H.323 room, no breakout rooms run, and no one is given the speaker role.
 */
public class CmmUser {
    private final long nodeId;
    private final String screenName;
    private final boolean host;
    private boolean coHost;
    private boolean viewOnly;

    public CmmUser(long nodeId, String screenName, boolean host) {
        this.nodeId = nodeId;
        this.screenName = screenName;
        this.host = host;
    }

    public long getNodeId() {
        return nodeId;
    }

    public String getScreenName() {
        return screenName;
    }

    public boolean isHost() {
        return host;
    }

    public boolean isCoHost() {
        return coHost;
    }

    public void setCoHost(boolean coHost) {
        this.coHost = coHost;
    }

    public boolean isHostCoHost() {
        return host || coHost;
    }

    public boolean isBOModerator() {
        return false;
    }

    /** A webinar attendee, who sees and hears the panelists. */
    public boolean isViewOnlyUser() {
        return viewOnly;
    }

    public void setViewOnlyUser(boolean viewOnly) {
        this.viewOnly = viewOnly;
    }

    /** An attendee whom the host lets talk; the stand-in's webinars let no attendee talk. */
    public boolean isViewOnlyUserCanTalk() {
        return false;
    }

    public boolean isH323User() {
        return false;
    }

    public boolean isPureCallInUser() {
        return false;
    }

    /** Held in the waiting room; the stand-in's meeting has none (see CmmConfContext). */
    public boolean inSilentMode() {
        return false;
    }
}
