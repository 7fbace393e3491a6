package com.belrozo.videobox.confapp;

import java.util.UUID;

/**
 * Stand-in for the native engine's meeting user: node id, screen name and host role, the user's
 * GUID, and whether it interprets (with the engine's id of the language it speaks). Users join by
 * name only, so none has an e-mail address; the stand-in's meetings are no webinars, so no one
 * only views.
 */
public class CmmUser {
    private final long nodeId;
    private final String screenName;
    private final boolean host;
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

    public boolean isViewOnlyUser() {
        return false;
    }

    public boolean isViewOnlyUserCanTalk() {
        return false;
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
