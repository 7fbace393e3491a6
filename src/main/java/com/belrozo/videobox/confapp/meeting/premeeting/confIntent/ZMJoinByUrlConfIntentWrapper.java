package com.belrozo.videobox.confapp.meeting.premeeting.confIntent;

/**
 * The main app asks the meeting screen to join the meeting a link names.
 */
public class ZMJoinByUrlConfIntentWrapper extends ZMConfIntentWrapper {
    private final String mUrlAction;

    public ZMJoinByUrlConfIntentWrapper(String urlAction) {
        this.mUrlAction = urlAction;
    }

    public String getUrlAction() {
        return mUrlAction;
    }
}
