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

    private boolean handRaised;
    private boolean recording;
    private long audioType;
    private boolean audioMuted;
    private boolean mutedByHost;
    private boolean videoSending;
    private int camFecc;
    private boolean ndiBroadcasting;

    public boolean getRaiseHandState() {
        return handRaised;
    }

    public void setHandRaised(boolean handRaised) {
        this.handRaised = handRaised;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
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

    /** 1 while the user's audio is connected, 0 while it has none. */
    public int getAudioConnectStatus() {
        return audioType == 2 ? 0 : 1;
    }

    public ConfAppProtos.CmmVideoStatus getVideoStatusObj() {
        return new ConfAppProtos.CmmVideoStatus(videoSending, camFecc);
    }

    public void setVideoSending(boolean videoSending) {
        this.videoSending = videoSending;
    }

    public void setCamFecc(int camFecc) {
        this.camFecc = camFecc;
    }

    public boolean supportSwitchCam() {
        return camFecc > 0;
    }

    public String getSmallPicPath() {
        return null;
    }

    public boolean isNDIBroadcasting() {
        return ndiBroadcasting;
    }

    public void setNDIBroadcasting(boolean ndiBroadcasting) {
        this.ndiBroadcasting = ndiBroadcasting;
    }
}
