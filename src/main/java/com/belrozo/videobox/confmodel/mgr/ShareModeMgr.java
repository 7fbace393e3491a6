package com.belrozo.videobox.confmodel.mgr;

import com.belrozo.videobox.confapp.gr.GRMgr;

/**
 * The share mode of the running conference: 2 while it shares in the green room, else 0; the
 * green room's focus mode is off.
 */
public class ShareModeMgr {
    private static ShareModeMgr instance;

    public static synchronized ShareModeMgr getInstance() {
        if (instance == null) {
            instance = new ShareModeMgr();
        }
        return instance;
    }

    public int getShareMode() {
        return GRMgr.getInstance().isInGR() ? 2 : 0;
    }

    public boolean isGRFocusMode() {
        return false;
    }
}
