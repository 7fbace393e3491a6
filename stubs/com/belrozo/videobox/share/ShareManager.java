package com.belrozo.videobox.share;

import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confmodule.core.ConfMgr;

/**
 * Stand-in for the native engine's share sender: whether the local user shares.
 */
public class ShareManager {
    private static ShareManager instance;

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public boolean isSharing() {
        ShareSessionMgr share = ConfMgr.getInstance().getShareObj();
        return share != null && share.getVisibleShareStatus() == 3;
    }

    /** The shared content turns with the device; the stand-in sends no frames to turn. */
    public void updateShareRotation() {
    }
}
