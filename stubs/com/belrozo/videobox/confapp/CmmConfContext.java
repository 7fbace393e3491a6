package com.belrozo.videobox.confapp;

import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;

/**
 * Stand-in for the native engine's conference context: the facts of the one meeting that
 * ConfMgr holds (number, id, password, host, its join URL, whether it is a webinar, whether the
 * local user started it, the join disclaimer its owner set). The webinar registration links
 * come from the web server; the stand-in's webinars need none, so they are empty. It has no
 * waiting room, so no one is ever held in its silent mode. The engine launched it for a join or
 * start (launch reason 0): the stand-in never fails over to another data centre (5, 6) and holds
 * no phone calls. Its meetings are paid for: none can be upgraded.
 */
public class CmmConfContext implements IDefaultConfContext {
    /** The conference instance type of a normal meeting. */
    public static final int CONF_INST_NORMAL = 1;
    /** How many users the server lets into one meeting. */
    public static final int PARTICIPANT_LIMIT = 100;

    private final long confNumber;
    private final String meetingId;
    private final String password;
    private final MeetingInfoProtos.MeetingInfoProto meetingItem;
    private String hostName;
    private boolean webinar;
    private boolean originalHost;
    private CustomizeInfo joinMeetingDisclaimer;

    public CmmConfContext(long confNumber, String meetingId, String password, String joinUrl) {
        this.confNumber = confNumber;
        this.meetingId = meetingId;
        this.password = password;
        this.meetingItem = new MeetingInfoProtos.MeetingInfoProto(confNumber, password, joinUrl);
    }

    public long getConfNumber() {
        return confNumber;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getRawMeetingPassword() {
        return password;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public int getConfinstType() {
        return CONF_INST_NORMAL;
    }

    public MeetingInfoProtos.MeetingInfoProto getMeetingItem() {
        return meetingItem;
    }

    public boolean inSilentMode() {
        return false;
    }

    public String getRegisterAccountOwnerLink() {
        return "";
    }

    public String getRegisterTermsLink() {
        return "";
    }

    public String getRegisterPrivacyPolicyLink() {
        return "";
    }

    public boolean isWebinar() {
        return webinar;
    }

    public void setWebinar(boolean webinar) {
        this.webinar = webinar;
    }

    /** The local user started the meeting (it is the meeting's owner). */
    public boolean getOrginalHost() {
        return originalHost;
    }

    public void setOriginalHost(boolean originalHost) {
        this.originalHost = originalHost;
    }

    public CustomizeInfo getJoinMeetingDisclaimer() {
        return joinMeetingDisclaimer;
    }

    public void setJoinMeetingDisclaimer(CustomizeInfo joinMeetingDisclaimer) {
        this.joinMeetingDisclaimer = joinMeetingDisclaimer;
    }

    public int getLaunchReason() {
        return 0;
    }

    public boolean isCall() {
        return false;
    }

    public boolean canUpgradeThisFreeMeeting() {
        return false;
    }

    public String getUpgradeUrl() {
        return null;
    }

    public int getParticipantLimit() {
        return PARTICIPANT_LIMIT;
    }

    /** The engine describes a leave it caused; the stand-in's leaves are the user's or the server's. */
    public LeaveReasonErrorDesc getLeaveReasonErrorDesc() {
        return null;
    }

    /** The stand-in streams no meeting live. */
    public String getLiveStreamViewUrl() {
        return null;
    }

    /** The stand-in's server has no focus mode. */
    public boolean isEnableMeetingFocusMode() {
        return false;
    }
}
