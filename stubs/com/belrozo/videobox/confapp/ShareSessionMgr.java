package com.belrozo.videobox.confapp;

import com.belrozo.nydus.VideoSize;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import us.zoom.internal.event.SDKConfUIEventHandler;

/**
 * Stand-in for the native engine's share session of the running meeting, as the local user sends
 * it: its status (0 none, 1 starting, 2 paused, 3 sharing), the focus mode the host set (0 off, 1
 * only the host sees shares, 2 everyone sees them) and the session type (5: a webinar's share). A
 * share that starts or stops raises user status 63 with the sharer (0 when it stops). The local
 * user shares no computer audio, gives no one remote control, and receives no other share here.
 */
public class ShareSessionMgr {
    private int shareStatus;
    private int shareFocusMode;

    public int getVisibleShareStatus() {
        return shareStatus;
    }

    public int getShareStatus(boolean self) {
        return self ? shareStatus : 0;
    }

    public boolean startShare() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null || shareStatus == 3) {
            return false;
        }
        shareStatus = 3;
        SDKConfUIEventHandler.getInstance().onUserStatusChanged(63, me.getNodeId(), 0);
        return true;
    }

    public boolean stopShare() {
        if (shareStatus == 0) {
            return false;
        }
        shareStatus = 0;
        SDKConfUIEventHandler.getInstance().onUserStatusChanged(63, 0, 0);
        return true;
    }

    public boolean pauseShare() {
        if (shareStatus != 3) {
            return false;
        }
        shareStatus = 2;
        return true;
    }

    public boolean resumeShare() {
        if (shareStatus != 2) {
            return false;
        }
        shareStatus = 3;
        return true;
    }

    public int getShareFocusMode() {
        return shareFocusMode;
    }

    /** The host sets the meeting's share focus mode. */
    public void setShareFocusMode(int mode) {
        shareFocusMode = mode;
    }

    public int getShareSessionType() {
        return ConfMgr.getInstance().getConfContext() != null && ConfMgr.getInstance().getConfContext().isWebinar() ? 5 : 0;
    }

    public boolean isViewingPureComputerAudio() {
        return false;
    }

    public boolean hasRemoteControlPrivilegeWithUserId(int confInstType, long userId) {
        return false;
    }

    /** The size of the share that user {@code userId} sends; none is received here. */
    public VideoSize getShareDataResolution(long userId) {
        return new VideoSize();
    }

    public ConfAppProtos.ActiveShareUserInfo getActiveShareUserInfoByType(int confInstType) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return shareStatus == 3 && me != null ? new ConfAppProtos.ActiveShareUserInfo(me.getNodeId()) : null;
    }
}
