package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native engine's meeting user: node id, screen name and host role, and what the
 * JNI helpers change: co-host, held in the waiting room (silent mode), webinar attendee (view
 * only) and an attendee's leave to talk.
 */
public class CmmUser {
    private final long nodeId;
    private final String screenName;
    private final boolean host;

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

    public boolean coHost;
    public boolean silentMode;
    public boolean viewOnly;
    public boolean canTalk;

    public boolean isCoHost() {
        return coHost;
    }

    public boolean isHostCoHost() {
        return host || coHost;
    }

    public boolean inSilentMode() {
        return silentMode;
    }
}
