package com.belrozo.videobox.confapp.meeting.premeeting.confIntent;

/**
 * The main app asks the meeting screen to share a web page.
 */
public class ZMReturnToConfShareIntentWrapper extends ZMConfIntentWrapper {
    private final String mUrl;

    public ZMReturnToConfShareIntentWrapper(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getUrl() {
        return mUrl;
    }
}
