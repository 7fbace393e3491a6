package com.belrozo.videobox.confapp;

import java.util.UUID;

/**
 * Stand-in for the native engine's meeting user: node id, the attendee id the server gave it, its
 * GUID, screen name, roles (host, co-host, a webinar's view-only attendee and its leave to talk),
 * held in the waiting room (silent mode), raised hand, whether it interprets (with the engine's id
 * of the language it speaks), its video, and its audio: everyone joins with VoIP audio (type 0),
 * unmuted unless the host has users join muted; a host's mute is remembered as such; type 2 means
 * no audio joined. While the user shares, this device receives the share. Users join by name only,
 * so none has an e-mail address or a picture; everyone joins through the app: no one dials in by
 * phone or from an H.323 room, and no one is given the speaker role or moderates breakout rooms
 * (BOController keeps who is in which room). A user may record the meeting on its device,
 * broadcast it over NDI, and let others control its camera from afar (camFecc above 0).
 */
public class CmmUser {
    private final long nodeId;

    private String screenName;

    private boolean host;

    private boolean coHost;

    private boolean viewOnly;

    private boolean silentMode;

    private boolean canTalk;

    private final String userGUID = UUID.randomUUID().toString();

    private boolean interpreter;

    private int interpreterActiveLan = -1;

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

    public String getUserGUID() {
        return userGUID;
    }

    public String getEmail() {
        return null;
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

    /** An attendee whom the host lets talk. */
    public boolean isViewOnlyUserCanTalk() {
        return canTalk;
    }

    public void setViewOnlyUserCanTalk(boolean canTalk) {
        this.canTalk = canTalk;
    }

    public boolean isH323User() {
        return false;
    }

    public boolean isPureCallInUser() {
        return false;
    }

    /** Held in the waiting room. */
    public boolean inSilentMode() {
        return silentMode;
    }

    public void setInSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
    }

    public boolean isInterpreter() {
        return interpreter;
    }

    public void setInterpreter(boolean interpreter) {
        this.interpreter = interpreter;
    }

    public int getInterpreterActiveLan() {
        return interpreterActiveLan;
    }

    public void setInterpreterActiveLan(int interpreterActiveLan) {
        this.interpreterActiveLan = interpreterActiveLan;
    }

    private long audioType;

    private boolean audioMuted;

    private boolean mutedByHost;

    private boolean shareReceiving;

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

    public static final long AUDIO_TYPE_NONE = 2;

    private boolean handRaised;

    private boolean videoSending;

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

    public ConfAppProtos.CmmVideoStatus getVideoStatusObj() {
        return new ConfAppProtos.CmmVideoStatus(videoSending, camFecc);
    }

    private boolean recording;

    private int camFecc;

    private boolean ndiBroadcasting;

    public boolean getRaiseHandState() {
        return handRaised;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /** 1 while the user's audio is connected, 0 while it has none. */
    public int getAudioConnectStatus() {
        return audioType == 2 ? 0 : 1;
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
