package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native engine's meeting user: node id, screen name and host role, and the
 * audio: everyone joins with VoIP audio (type 0), unmuted; a host's mute is remembered as such.
 * While the user shares, this device receives the share.
 */
public class CmmUser {
    private final long nodeId;
    private final String screenName;
    private final boolean host;
    private long audioType;
    private boolean audioMuted;
    private boolean mutedByHost;
    private boolean shareReceiving;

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

    public ConfAppProtos.CmmAudioStatus getAudioStatusObj() {
        return new ConfAppProtos.CmmAudioStatus(audioType, audioMuted);
    }

    public void setAudioType(long audioType) {
        this.audioType = audioType;
    }

    public void setAudioMuted(boolean muted, boolean byHost) {
        this.audioMuted = muted;
        this.mutedByHost = muted && byHost;
    }

    public boolean isMutedByHost() {
        return mutedByHost;
    }

    public ConfAppProtos.CmmShareStatus getShareStatusObj() {
        return new ConfAppProtos.CmmShareStatus(shareReceiving);
    }

    public void setShareReceiving(boolean receiving) {
        this.shareReceiving = receiving;
    }
}
