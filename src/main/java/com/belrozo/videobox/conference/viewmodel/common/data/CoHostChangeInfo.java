/*
 * Mutable holder filled through setters and read by the meeting screen; all three flags are false
 * and the name is null until set.
 */
package com.belrozo.videobox.conference.viewmodel.common.data;

/**
 * A co-host change as the local user sees it.
 */
public class CoHostChangeInfo {
    /**
     * Whether the change touches the local user; the flags are independent, so a caller may set
     * any mix.
     */
    private boolean myselfChanged;
    private boolean myselfCoHost;
    private boolean myselfHost;
    private String coHostName;

    public boolean isMyselfChanged() {
        return myselfChanged;
    }

    public void setMyselfChanged(boolean myselfChanged) {
        this.myselfChanged = myselfChanged;
    }

    public boolean isMyselfCoHost() {
        return myselfCoHost;
    }

    public void setMyselfCoHost(boolean myselfCoHost) {
        this.myselfCoHost = myselfCoHost;
    }

    public boolean isMyselfHost() {
        return myselfHost;
    }

    public void setMyselfHost(boolean myselfHost) {
        this.myselfHost = myselfHost;
    }

    public String getCoHostName() {
        return coHostName;
    }

    public void setCoHostName(String coHostName) {
        this.coHostName = coHostName;
    }
}
