package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native engine's meeting user: node id, screen name and host role.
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
}
