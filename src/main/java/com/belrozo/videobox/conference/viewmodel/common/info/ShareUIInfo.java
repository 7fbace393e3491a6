/*
 * Single flag, false until setShareEnabled(true), so a fresh instance turns the share button off.
 */
package com.belrozo.videobox.conference.viewmodel.common.info;

/**
 * Whether the share button is offered.
 */
public class ShareUIInfo {
    private boolean shareEnabled;

    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
    }
}
