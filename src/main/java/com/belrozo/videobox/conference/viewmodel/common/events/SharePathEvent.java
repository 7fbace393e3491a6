package com.belrozo.videobox.conference.viewmodel.common.events;

/**
 * A local file to share: its path, and whether to share it now.
 */
public class SharePathEvent {
    private final String path;
    private final boolean shareNow;

    public SharePathEvent(String path, boolean shareNow) {
        this.path = path;
        this.shareNow = shareNow;
    }

    public String getPath() {
        return path;
    }

    public boolean isShareNow() {
        return shareNow;
    }
}
