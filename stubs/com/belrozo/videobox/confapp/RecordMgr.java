package com.belrozo.videobox.confapp;

import com.belrozo.videobox.confmodule.core.ConfMgr;

import us.zoom.internal.event.SDKConfUIEventHandler;

/**
 * Stand-in for the native engine's recording of the running meeting: the users who record it on
 * their devices, and the recording to the cloud. A recording that starts or stops raises conf
 * command 85 (recording status); the cloud recording does not pause.
 */
public class RecordMgr {
    private boolean cloudRecording;

    public void startCloudRecording() {
        cloudRecording = true;
        SDKConfUIEventHandler.getInstance().onConfStatusChanged2(85, 1);
    }

    /** The user starts or stops recording the meeting (the conferencing server's notice). */
    public void setRecording(CmmUser user, boolean recording) {
        user.setRecording(recording);
        SDKConfUIEventHandler.getInstance().onConfStatusChanged2(85, recording ? 1 : 0);
    }

    public boolean theMeetingisBeingRecording() {
        if (cloudRecording) {
            return true;
        }
        for (CmmUser user : ConfMgr.getInstance().getUsers()) {
            if (user.isRecording()) {
                return true;
            }
        }
        return false;
    }

    public boolean isRecordingInProgress() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.isRecording();
    }

    public boolean isCMRPaused() {
        return false;
    }
}
