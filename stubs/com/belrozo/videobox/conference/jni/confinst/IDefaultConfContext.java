package com.belrozo.videobox.conference.jni.confinst;

import com.belrozo.videobox.confapp.LeaveReasonErrorDesc;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;

/**
 * Stand-in for the native engine's interface to the running conference's context (CmmConfContext
 * implements it), as the meeting screens read it: the meeting's facts, how the user came to it,
 * and what its settings allow of virtual backgrounds.
 */
public interface IDefaultConfContext {
    boolean canAddVBImageVideo();

    boolean isAllowUserAddVBItems();

    boolean canRemoveVBImageVideo();

    boolean isVideoVirtualBkgndLocked();

    LeaveReasonErrorDesc getLeaveReasonErrorDesc();

    int getParticipantLimit();

    boolean isWebinar();

    String getLiveStreamViewUrl();

    MeetingInfoProtos.MeetingInfoProto getMeetingItem();

    boolean getOrginalHost();

    int getLaunchReason();

    boolean isEnableMeetingFocusMode();

    boolean inSilentMode();

    long getConfNumber();

    boolean isCall();
}
