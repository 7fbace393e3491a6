package com.belrozo.videobox.conference.model.entity;

/**
 * What the name-and-password prompt asks for: the name to prefill, and whether a password is
 * needed.
 */
public class NamePasswordInfo {
    private String screenName;
    private boolean passwordRequired;

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public boolean isPasswordRequired() {
        return passwordRequired;
    }

    public void setPasswordRequired(boolean passwordRequired) {
        this.passwordRequired = passwordRequired;
    }
}
