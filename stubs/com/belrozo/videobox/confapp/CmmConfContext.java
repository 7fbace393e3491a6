package com.belrozo.videobox.confapp;

import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native engine's conference context: the facts of the one meeting that
 * ConfMgr holds (number, id, password, host, its join URL), and the state that the JNI helpers
 * change: whether it is a webinar, its waiting room, panelists' video and attendees' chat, the
 * cloud recording, the live-stream channels and stream, and the apps with access to its content.
 * The webinar registration links come from the web server; the stand-in has none, so they are
 * empty. No one can put the local user in the waiting room (there is no other host), so it is
 * never held in silent mode. Every user may add and remove virtual backgrounds, which are not
 * locked. Its account allows chat and private chat.
 */
public class CmmConfContext implements IDefaultConfContext {
    /** The conference instance type of a normal meeting. */
    public static final int CONF_INST_NORMAL = 1;

    private final long confNumber;

    private final String meetingId;

    private final String password;

    private final MeetingInfoProtos.MeetingInfoProto meetingItem;

    private String hostName;

    private boolean webinar;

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

    public boolean waitingRoomOnEntry;

    public boolean panelistStartVideoAllowed = true;

    public boolean cloudRecording;

    public boolean cloudRecordingPaused;

    public boolean recordingDisclaimerAgreed;

    /** The live-stream services set for the meeting: stream key to stream URL, in order. */
    public final Map<String, String> liveChannels = new LinkedHashMap<>();

    /** The URL the meeting streams to, or null. */
    public String liveStreamUrl;

    public final List<String> activeApps = new ArrayList<>();

    public boolean isWebinar() {
        return webinar;
    }

    public void setWebinar(boolean webinar) {
        this.webinar = webinar;
    }

    public boolean isChatOff() {
        return false;
    }

    public boolean isPrivateChatOFF() {
        return false;
    }

    /** The meeting's media router takes messages to the waiting room. */
    public boolean isMMRSupportWaitingRoomMsg() {
        return true;
    }

    /** Until the user agreed in this meeting, starting a recording first shows its disclaimer. */
    public boolean needPromptStartRecordingDisclaimer() {
        return !recordingDisclaimerAgreed;
    }

    public String getLiveUrlByKey(String key) {
        return liveChannels.get(key);
    }

    public boolean supportPutUserinWaitingListUponEntryFeature() {
        return true;
    }

    @Override
    public boolean canAddVBImageVideo() {
        return true;
    }

    @Override
    public boolean isAllowUserAddVBItems() {
        return true;
    }

    @Override
    public boolean canRemoveVBImageVideo() {
        return true;
    }

    @Override
    public boolean isVideoVirtualBkgndLocked() {
        return false;
    }

    /** How many users the server lets into one meeting. */
    public static final int PARTICIPANT_LIMIT = 100;

    private boolean originalHost;

    private CustomizeInfo joinMeetingDisclaimer;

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
