package com.belrozo.videobox.conference.viewmodel.common.data;

/**
 * The local user's roles after a host change, and whether it may hand the host role on.
 */
public class HostChangeInfo {
    private boolean coHost;
    private boolean host;
    private boolean canChangeHost;

    public boolean isCoHost() {
        return coHost;
    }

    public void setCoHost(boolean coHost) {
        this.coHost = coHost;
    }

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public boolean isCanChangeHost() {
        return canChangeHost;
    }

    public void setCanChangeHost(boolean canChangeHost) {
        this.canChangeHost = canChangeHost;
    }
}
