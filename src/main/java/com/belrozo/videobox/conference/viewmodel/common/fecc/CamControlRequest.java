/*
 * Mutable holder: the requester's id and name and the current controller's name are set one by
 * one; the id starts at 0 and the names at null.
 */
package com.belrozo.videobox.conference.viewmodel.common.fecc;

/**
 * Another user asks to control my camera: who, and who controls it now.
 */
public class CamControlRequest {
    /**
     * A long, as are the user ids elsewhere in the meeting model.
     */
    private long userId;
    private String userName;
    private String controllerName;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getControllerName() {
        return controllerName;
    }

    public void setControllerName(String controllerName) {
        this.controllerName = controllerName;
    }
}
