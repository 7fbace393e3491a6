package com.belrozo.videobox.confapp;

import com.belrozo.nydus.camera.ZMCameraMgr;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the native engine's video session of the running meeting: the local user's video
 * and camera (one of the device's cameras, turned by a rotate action of 0 to 3 quarter turns), the
 * video the user picked to watch (manual mode), and far-end camera control: who controls the
 * local user's camera and whose cameras the local user controls. The local user's video starts
 * and stops through ConfMgr (muteMyVideo), which raises its video status; a control command goes
 * to the user it names through the conferencing server (FECC commands 12 decline or give up, 13
 * approve).
 */
public class VideoSessionMgr {
    private boolean previewing;
    private String cameraId;
    private int rotateAction;
    private long selectedUser;
    private long myCamController;
    private final Set<Long> controlledCams = new HashSet<>();

    public VideoSessionMgr() {
        String[] ids = ZMCameraMgr.getCameraIds();
        cameraId = ids.length > 0 ? ids[0] : null;
    }

    public boolean isVideoStarted() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.isVideoSending();
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing && cameraId != null;
    }

    /** Sends the local user's video from its camera; false on a device without one. */
    public boolean startMyVideo() {
        return setVideoSending(true);
    }

    public boolean stopMyVideo() {
        return setVideoSending(false);
    }

    private boolean setVideoSending(boolean sending) {
        return (!sending || cameraId != null) && ConfMgr.getInstance().muteMyVideo(!sending) == 0;
    }

    public int getNumberOfCameras() {
        return ZMCameraMgr.getNumberOfCameras();
    }

    public String getCameraId() {
        return cameraId;
    }

    public boolean switchToNextCam() {
        String[] ids = ZMCameraMgr.getCameraIds();
        if (ids.length < 2) {
            return false;
        }
        cameraId = ids[(Arrays.asList(ids).indexOf(cameraId) + 1) % ids.length];
        return true;
    }

    public boolean switchCamera(String id) {
        if (!Arrays.asList(ZMCameraMgr.getCameraIds()).contains(id)) {
            return false;
        }
        cameraId = id;
        return true;
    }

    /** Turns the captured video by {@code action} quarter turns; false without a camera. */
    public boolean rotateDevice(int action, long reserved) {
        if (cameraId == null) {
            return false;
        }
        rotateAction = action;
        return true;
    }

    public int getMcVideoAction() {
        return rotateAction;
    }

    public boolean isManualMode() {
        return selectedUser != 0;
    }

    public boolean isSelectedUser(long userId) {
        return selectedUser != 0 && selectedUser == userId;
    }

    public long getSelectedUser() {
        return selectedUser;
    }

    /** The user picks whose video to watch (0: the active speaker again). */
    public void selectUser(long userId) {
        selectedUser = userId;
    }

    /** Who controls the camera of user {@code userId} (0: the local user's own), or 0. */
    public long whoControlTheCam(long userId) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (userId == 0 || me != null && me.getNodeId() == userId) {
            return myCamController;
        }
        return controlledCams.contains(userId) && me != null ? me.getNodeId() : 0;
    }

    public boolean canControlltheCam(long userId) {
        return controlledCams.contains(userId);
    }

    /**
     * The local user answers or ends a control of its camera: 13 lets {@code userId} control it,
     * 12 declines the request, or takes the control back from {@code userId}.
     */
    public boolean handleFECCCmd(int cmd, long userId) {
        if (ConfMgr.getInstance().getUserById(userId) == null) {
            return false;
        }
        if (cmd == 13) {
            myCamController = userId;
        } else if (cmd == 12 && myCamController == userId) {
            myCamController = 0;
        }
        return cmd == 12 || cmd == 13;
    }

    /** User {@code userId} approved (true) or ended (false) the local user's control of its camera. */
    public void setCamControlled(long userId, boolean controlled) {
        if (controlled) {
            controlledCams.add(userId);
        } else {
            controlledCams.remove(userId);
        }
    }

    /** The local user controls no other camera any more. */
    public void releaseControlledCams() {
        controlledCams.clear();
    }
}
