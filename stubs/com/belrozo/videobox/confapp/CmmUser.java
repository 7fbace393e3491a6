package com.belrozo.videobox.confapp;

import java.util.UUID;

/**
 * Stand-in for the native engine's meeting user: node id, screen name and host role, the user's
 * GUID, whether it interprets (with the engine's id of the language it speaks), and what the JNI
 * helpers change: co-host, held in the waiting room (silent mode), webinar attendee (view only)
 * and an attendee's leave to talk. Users join by name only, so none has an e-mail address. Everyone joins through the app: no one dials in by phone or from an H.323 room, and no
 * one is given the speaker role.
 */
public class CmmUser {
    private final long nodeId;
    private final String screenName;
    private final boolean host;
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
}
