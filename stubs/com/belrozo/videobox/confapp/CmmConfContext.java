package com.belrozo.videobox.confapp;

import com.belrozo.videobox.ptapp.MeetingInfoProtos;

/**
 * Stand-in for the native engine's conference context: the facts of the one meeting that
 * ConfMgr holds (number, id, password, host, its join URL). The webinar registration links
 * come from the web server for webinars only; the stand-in meeting is no webinar, so they are
 * empty. It has no waiting room, so no one is ever held in its silent mode.
 */
public class CmmConfContext {
    /** The conference instance type of a normal meeting. */
    public static final int CONF_INST_NORMAL = 1;

    private final long confNumber;
    private final String meetingId;
    private final String password;
    private final MeetingInfoProtos.MeetingInfoProto meetingItem;
    private String hostName;

    public CmmConfContext(long confNumber, String meetingId, String password, String joinUrl) {
        this.confNumber = confNumber;
        this.meetingId = meetingId;
        this.password = password;
        this.meetingItem = new MeetingInfoProtos.MeetingInfoProto(joinUrl);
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
        return false;
    }
}
