package com.belrozo.videobox.confapp;

import com.belrozo.nydus.VideoSize;
import com.belrozo.videobox.conference.jni.annotation.AnnotationSession;
import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.sdk.ScreenShareManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKShareUIEventHandler;
import us.zoom.internal.jni.helper.ZoomMeetingSDKAnnotationHelper;

/**
 * Stand-in for the native engine's share session of the running meeting. One user shares at a
 * time (a new share ends the one before); the share's source id is the sharer's node id. It
 * keeps who shares, whether the local user's send session is open, the lock (only the host may
 * share while it is on) and the size of each share this device receives; its annotation session
 * is the meeting's (ConfMgr's). A share that begins raises user status 63 (the active sharer)
 * and, for another's share that this device then receives, user status 64 (receiving) and 66
 * (its size) with the share events; a share that ends raises them again with the sharer gone (63
 * with 0). Remote control of the share: a user asks the sharer for it, the sharer gives it (user
 * status 67 for the user who got it), and the user starts controlling (user status 68); the
 * inputs sent reach the shared screen in order. Both end with the share. The local user's share
 * may be paused and resumed, and the host may set a share focus mode. A webinar's shares are of
 * session type 5; no share carries the computer's audio.
 */
public class ShareSessionMgr {
    private final Map<Long, VideoSize> resolutions = new HashMap<>();
    private long sharerId;
    private boolean sendSessionOpen;
    private boolean locked;
    private long controlRequester;
    private long controlPrivilegeUser;
    private long controllerId;
    private final List<String> remoteInputs = new ArrayList<>();

    /** The meeting's one annotation session, which ConfMgr holds. */
    public AnnotationSession getAnnotationSession() {
        return ConfMgr.getInstance().getAnnotationSession(CmmConfContext.CONF_INST_NORMAL);
    }

    /** The size of the share that user {@code userId} sends, empty when none is received. */
    public VideoSize getShareDataResolution(long userId) {
        VideoSize size = resolutions.get(userId);
        return size != null ? size : new VideoSize();
    }

    public long getSharerId() {
        return sharerId;
    }

    public boolean isSendSessionOpen() {
        return sendSessionOpen;
    }

    public void setSendSessionOpen(boolean open) {
        sendSessionOpen = open;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        SDKShareUIEventHandler.getInstance().OnShareSettingTypeChanged(locked ? 1 : 0);
    }

    /** The user starts sharing content of width x height (the local user's share has no size here). */
    public void begin(CmmUser sharer, int width, int height) {
        if (sharerId != 0) {
            end();
        }
        long id = sharer.getNodeId();
        sharerId = id;
        boolean mine = sharer == ConfMgr.getInstance().getMyself();
        if (mine) {
            SDKShareUIEventHandler.getInstance().OnStartSendShare();
        } else {
            resolutions.put(id, new VideoSize(width, height));
            sharer.setShareReceiving(true);
            SDKShareUIEventHandler.getInstance().OnNewShareSourceViewable(id);
        }
        SDKConfUIEventHandler.getInstance().onUserStatusChanged(63, id, 0);
        if (!mine) {
            SDKConfUIEventHandler.getInstance().onUserStatusChanged(64, id, 0);
            SDKShareUIEventHandler.getInstance().OnStartReceivingShareContent(id);
            SDKConfUIEventHandler.getInstance().onUserStatusChanged(66, id, 0);
        }
    }

    public long getControlPrivilegeUser() {
        return controlPrivilegeUser;
    }

    public long getControllerId() {
        return controllerId;
    }

    public void requestRemoteControl(long userId) {
        controlRequester = userId;
    }

    /** The sharer gives control to the user who asked for it; false when no one asked. */
    public boolean grantRemoteControl() {
        if (controlRequester == 0) {
            return false;
        }
        controlPrivilegeUser = controlRequester;
        controlRequester = 0;
        SDKConfUIEventHandler.getInstance().onUserStatusChanged(67, controlPrivilegeUser, 0);
        return true;
    }

    /** The user who has been given control starts controlling the shared screen. */
    public void startRemoteControl(long userId) {
        controllerId = userId;
        SDKConfUIEventHandler.getInstance().onUserStatusChanged(68, userId, 0);
    }

    public void sendRemoteInput(String input) {
        remoteInputs.add(input);
    }

    /** The inputs that reached the shared screen, such as "tap 0.5 0.25" or "key 1". */
    public List<String> getRemoteInputs() {
        return new ArrayList<>(remoteInputs);
    }

    /** The running share ends; the local user's screen capture and any annotation on it stop. */
    public void end() {
        long id = sharerId;
        if (id == 0) {
            return;
        }
        sharerId = 0;
        controlRequester = 0;
        controlPrivilegeUser = 0;
        controllerId = 0;
        remoteInputs.clear();
        CmmUser sharer = ConfMgr.getInstance().getUserById(id);
        boolean mine = sharer == ConfMgr.getInstance().getMyself();
        ZoomMeetingSDKAnnotationHelper.getInstance().onShareEnded(mine);
        if (mine) {
            sendSessionOpen = false;
            ScreenShareManager.getInstance().stopScreenShare();
            SDKShareUIEventHandler.getInstance().OnStopSendShare();
        } else {
            resolutions.remove(id);
            sharer.setShareReceiving(false);
            SDKConfUIEventHandler.getInstance().onUserStatusChanged(64, id, 0);
            SDKShareUIEventHandler.getInstance().OnShareSourceClosed(id);
        }
        SDKConfUIEventHandler.getInstance().onUserStatusChanged(63, 0, 0);
    }

    private boolean paused;

    private int shareFocusMode;

    private boolean isMyShare() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && sharerId == me.getNodeId();
    }

    /** The local user's share: 3 sending, 2 paused, 0 none. */
    public int getVisibleShareStatus() {
        return !isMyShare() ? 0 : paused ? 2 : 3;
    }

    public int getShareStatus(boolean self) {
        return self ? getVisibleShareStatus() : 0;
    }

    /** The local user starts sharing (see begin); false while it shares already. */
    public boolean startShare() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null || isMyShare()) {
            return false;
        }
        paused = false;
        begin(me, 0, 0);
        return true;
    }

    public boolean stopShare() {
        if (!isMyShare()) {
            return false;
        }
        end();
        return true;
    }

    public boolean pauseShare() {
        if (getVisibleShareStatus() != 3) {
            return false;
        }
        paused = true;
        return true;
    }

    public boolean resumeShare() {
        if (getVisibleShareStatus() != 2) {
            return false;
        }
        paused = false;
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

    /** Whether the sharer gave user {@code userId} remote control of the share. */
    public boolean hasRemoteControlPrivilegeWithUserId(int confInstType, long userId) {
        return userId != 0 && controlPrivilegeUser == userId;
    }

    /** The user whose share is shown, or null while no one shares. */
    public ConfAppProtos.ActiveShareUserInfo getActiveShareUserInfoByType(int confInstType) {
        return sharerId != 0 ? new ConfAppProtos.ActiveShareUserInfo(sharerId) : null;
    }
}
