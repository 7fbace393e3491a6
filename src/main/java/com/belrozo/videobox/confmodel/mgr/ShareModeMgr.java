package com.belrozo.videobox.confmodel.mgr;

import com.belrozo.videobox.confapp.gr.GRMgr;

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

    public int getShareMode() {
        return GRMgr.getInstance().isInGR() ? 2 : 0;
    }

    public boolean isGRFocusMode() {
        return false;
    }
}
