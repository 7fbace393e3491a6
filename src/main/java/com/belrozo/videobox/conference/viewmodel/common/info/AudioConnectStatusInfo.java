package com.belrozo.videobox.conference.viewmodel.common.info;

/**
 * A user's audio connection: its status and the user's name.
 */
public class AudioConnectStatusInfo {
    private final int connectStatus;
    private final String screenName;

    public AudioConnectStatusInfo(int connectStatus, String screenName) {
        this.connectStatus = connectStatus;
        this.screenName = screenName;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public String getScreenName() {
        return screenName;
    }
}
