package com.belrozo.videobox.confmodel.mgr;

/**
 * The share mode of the running conference: whether a share mode is active, which a conference's
 * start turns off.
 */
public class ShareModeMgr {
    private static ShareModeMgr instance;

    private boolean active;

    public static synchronized ShareModeMgr getInstance() {
        if (instance == null) {
            instance = new ShareModeMgr();
        }
        return instance;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
