package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native engine's meeting user: node id, the attendee id the server gave it,
 * screen name, roles (host, co-host, a webinar's view-only attendee), raised hand, and its video
 * and audio state. Audio type 2 means no audio joined. It is in no breakout room and no waiting
 * room.
 */
public class CmmUser {
    public static final long AUDIO_TYPE_NONE = 2;

    private final long nodeId;
    private String screenName;
    private boolean host;
    private boolean coHost;
    private boolean viewOnly;
    private boolean handRaised;
    private boolean videoSending;
    private long audioType = AUDIO_TYPE_NONE;
    private boolean audioMuted;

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

    /** The server numbers its attendees by their node ids within the meeting. */
    public long getAttendeeID() {
        return nodeId & 0xFFFF;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public boolean isCoHost() {
        return coHost;
    }

    public void setCoHost(boolean coHost) {
        this.coHost = coHost;
    }

    /** A webinar's attendee, who watches and may not send video or audio. */
    public boolean isViewOnlyUser() {
        return viewOnly;
    }

    public void setViewOnlyUser(boolean viewOnly) {
        this.viewOnly = viewOnly;
    }

    public boolean isHandRaised() {
        return handRaised;
    }

    public void setHandRaised(boolean handRaised) {
        this.handRaised = handRaised;
    }

    public boolean isVideoSending() {
        return videoSending;
    }

    public void setVideoSending(boolean videoSending) {
        this.videoSending = videoSending;
    }

    public boolean isInBOMeeting() {
        return false;
    }

    public boolean inSilentMode() {
        return false;
    }

    public ConfAppProtos.CmmVideoStatus getVideoStatusObj() {
        return new ConfAppProtos.CmmVideoStatus(videoSending);
    }

    public ConfAppProtos.CmmAudioStatus getAudioStatusObj() {
        return new ConfAppProtos.CmmAudioStatus(audioType, audioMuted);
    }
}
