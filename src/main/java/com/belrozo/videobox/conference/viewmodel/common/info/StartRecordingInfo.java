package com.belrozo.videobox.conference.viewmodel.common.info;

/**
 * The notice that someone started recording: who, and whether the notice shows.
 */
public class StartRecordingInfo {
    private String screenName;
    private boolean showNotice;

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public boolean isShowNotice() {
        return showNotice;
    }

    public void setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
    }
}
