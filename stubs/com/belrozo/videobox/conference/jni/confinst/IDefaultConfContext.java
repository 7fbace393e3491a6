package com.belrozo.videobox.conference.jni.confinst;

import com.belrozo.videobox.confapp.LeaveReasonErrorDesc;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;

/**
 * Stand-in for the native engine's view of the running conference's context, as the meeting
 * screens read it; CmmConfContext is it.
 */
public interface IDefaultConfContext {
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
