package com.belrozo.videobox.confapp;

import com.belrozo.videobox.confmodule.core.ConfMgr;

import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.jni.helper.ZoomMeetingSDKRecordingHelper;

/**
 * Stand-in for the native engine's recording of the running meeting: the users who record it on
 * their devices, and the recording to the cloud, which the recording helper
 * (ZoomMeetingSDKRecordingHelper) holds. A recording that starts or stops raises conf command 85
 * (recording status).
 */
public class RecordMgr {
    public void startCloudRecording() {
        ZoomMeetingSDKRecordingHelper.getInstance().startCloudRecord();
    }

    /** The user starts or stops recording the meeting (the conferencing server's notice). */
    public void setRecording(CmmUser user, boolean recording) {
        user.setRecording(recording);
        SDKConfUIEventHandler.getInstance().onConfStatusChanged2(85, recording ? 1 : 0);
    }

    public boolean theMeetingisBeingRecording() {
        if (ZoomMeetingSDKRecordingHelper.getInstance().isRecordingMeetingOnCloud()) {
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
        return ZoomMeetingSDKRecordingHelper.getInstance().isCloudRecordPaused();
    }
}
