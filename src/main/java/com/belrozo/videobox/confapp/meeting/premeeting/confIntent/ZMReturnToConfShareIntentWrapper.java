package com.belrozo.videobox.confapp.meeting.premeeting.confIntent;

/**
 * The main app asks the meeting screen to share a web page.
 */
public class ZMReturnToConfShareIntentWrapper extends ZMConfIntentWrapper {
    private final String mUrl;

    public ZMReturnToConfShareIntentWrapper(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
