package com.belrozo.videobox.confapp;

import android.os.Bundle;

import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.PTUI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import us.zoom.internal.event.SDKConfUIEventHandler;

/**
 * Stand-in for the native engine's conference context: the facts of the one meeting that
 * ConfMgr holds (number, id, password, host, its join URL, whether the local user started it),
 * and the state that the JNI helpers change: whether it is a webinar, whether its waiting room
 * takes those who join, panelists' video, the cloud recording (and that the user agreed to its
 * disclaimer), the live-stream channels and stream, and the apps with access to its content.
 * The webinar registration links come from the web server; the stand-in has none, so they are
 * empty. The local user enters the meeting straight away and no one puts it in the waiting room,
 * so the context is never in silent mode. A meeting takes 100 users. Every user may add and
 * remove virtual backgrounds, which are not locked. The meeting's settings on the server may turn
 * chat or private chat off (setChatOff), ask for the unencrypted-data notice
 * (setUnencryptedDataPromptEnabled), and say whether the meeting is internal (all its participants
 * of the host's account) or external (setInternalMeeting; until then it is neither). Its media
 * router takes messages to the waiting room; there is no focus mode, and the live streams have no
 * page for viewers.
 *
 * Before the user is let in, the meeting may wait for it to confirm: the disclaimer its owner set,
 * a name when it joined without one, the GDPR terms of its web domain, and that its video may be
 * seen; each answer (confirmJoin, in that order) clears one. A meeting held in China may ask to
 * agree to its privacy terms, and a webinar a panelist's disclaimer (the server's settings, set
 * here); each answer clears it. The stand-in's servers ask for no sign-in, no other disclaimer and
 * no audio privacy; its meetings are not end-to-end encrypted, paid for unless the server says
 * that the local user may upgrade a free one (setCanUpgradeThisFreeMeeting),
 * connect no cloud storage and are not shared to a room directly; a 1:1 call that the main
 * process made names the user it called (setCallBuddy), who may not answer in time (timeOutCall),
 * and may fail (failCall). Every user is told when the meeting is
 * archived, and when it is broadcast over NDI until it agreed to the NDI notice; the user's
 * answers to the live-stream and panelist notices are kept. Whether the account allows a Kubi
 * device is its setting.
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

    private boolean chatOff;

    private boolean privateChatOff;

    private Boolean internalMeeting;

    private boolean unencryptedDataPromptEnabled;

    public boolean isChatOff() {
        return chatOff;
    }

    public boolean isPrivateChatOFF() {
        return privateChatOff;
    }

    /** The meeting's settings on the server turn chat, or only private chat, off or on. */
    public void setChatOff(boolean chatOff, boolean privateChatOff) {
        this.chatOff = chatOff;
        this.privateChatOff = privateChatOff;
    }

    /** The server says whether the meeting is internal (true) or external (false); null until it does. */
    public Boolean getInternalMeeting() {
        return internalMeeting;
    }

    public void setInternalMeeting(boolean internal) {
        internalMeeting = internal;
    }

    /** The meeting's setting on the server asks to tell users of data that leaves it unencrypted. */
    public void setUnencryptedDataPromptEnabled(boolean enabled) {
        unencryptedDataPromptEnabled = enabled;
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

    @Override
    public CustomizeInfo getJoinMeetingDisclaimer() {
        return joinMeetingDisclaimer;
    }

    public void setJoinMeetingDisclaimer(CustomizeInfo joinMeetingDisclaimer) {
        this.joinMeetingDisclaimer = joinMeetingDisclaimer;
    }

    /** The main process launched the conference as a 1:1 call (1), else 0 (a meeting joined or started). */
    public int getLaunchReason() {
        return isCall() ? 1 : 0;
    }

    /** A 1:1 call: the main process called one user (setCallBuddy). */
    public boolean isCall() {
        return callBuddyName != null;
    }

    private boolean canUpgradeThisFreeMeeting;

    @Override
    public boolean canUpgradeThisFreeMeeting() {
        return canUpgradeThisFreeMeeting;
    }

    /** The server says that the meeting is a free one that the local user may upgrade. */
    public void setCanUpgradeThisFreeMeeting(boolean canUpgrade) {
        canUpgradeThisFreeMeeting = canUpgrade;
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

    /** The stand-in's live streams have no page for viewers to watch them on. */
    public String getLiveStreamViewUrl() {
        return null;
    }

    /** The stand-in's server has no focus mode. */
    public boolean isEnableMeetingFocusMode() {
        return false;
    }

    private final Bundle appContextParams = new Bundle();

    private boolean disclaimerConfirmed;

    private String myScreenName;

    private boolean needConfirmGDPR;

    private boolean needConfirmVideoPrivacy;

    private boolean kubiEnabled;

    @Override
    public Bundle getAppContextParams() {
        return appContextParams;
    }

    private String callBuddyName;

    /** The main process started the meeting as a 1:1 call to the user of that name. */
    public void setCallBuddy(String name) {
        callBuddyName = name;
    }

    @Override
    public String get1On1BuddyScreeName() {
        return callBuddyName;
    }

    /** The name the user joins under; the local user's once it is in. */
    @Override
    public String getMyScreenName() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return myScreenName != null || me == null ? myScreenName : me.getScreenName();
    }

    @Override
    public String getToSUrl() {
        return needConfirmGDPR ? "https://" + Mainboard.getMainboard().getDomain() + "/terms" : null;
    }

    @Override
    public String getPrivacyUrl() {
        return needConfirmGDPR ? "https://" + Mainboard.getMainboard().getDomain() + "/privacy" : null;
    }

    @Override
    public CustomizeInfo getJoinMeetingConfirmInfo() {
        return null;
    }

    public void setNeedConfirmGDPR(boolean needConfirmGDPR) {
        this.needConfirmGDPR = needConfirmGDPR;
    }

    public void setNeedConfirmVideoPrivacy(boolean needConfirmVideoPrivacy) {
        this.needConfirmVideoPrivacy = needConfirmVideoPrivacy;
    }

    /** The user's answer to the prompt the join waits on: the disclaimer, the name, then GDPR. */
    public void confirmJoin(String screenName) {
        if (needPromptJoinMeetingDisclaimer()) {
            disclaimerConfirmed = true;
        } else if (getMyScreenName() == null || getMyScreenName().isEmpty()) {
            myScreenName = screenName;
        } else {
            needConfirmGDPR = false;
        }
    }

    @Override
    public boolean isKubiEnabled() {
        return kubiEnabled;
    }

    public void setKubiEnabled(boolean kubiEnabled) {
        this.kubiEnabled = kubiEnabled;
    }

    @Override
    public boolean isE2EEncMeeting() {
        return false;
    }

    @Override
    public boolean isHostOnlyCMREnabled() {
        return false;
    }

    @Override
    public boolean isUnencryptedDataPromptEnabled() {
        return unencryptedDataPromptEnabled;
    }

    @Override
    public boolean needUserConfirmToJoinOrStartMeeting() {
        String name = getMyScreenName();
        return needPromptJoinMeetingDisclaimer() || name == null || name.isEmpty() || needConfirmGDPR
                || needConfirmVideoPrivacy || needPromptJoinWebinarDisclaimer || needPromptChinaMeetingPrivacy;
    }

    @Override
    public boolean needPromptJoinMeetingDisclaimer() {
        return joinMeetingDisclaimer != null && !disclaimerConfirmed;
    }

    @Override
    public boolean needPromptOnZoomJoinDisclaimer() {
        return false;
    }

    @Override
    public boolean needPromptJoinWebinarDisclaimer() {
        return needPromptJoinWebinarDisclaimer;
    }

    @Override
    public boolean needPromptLoginWhenJoin() {
        return false;
    }

    @Override
    public boolean needConfirmGDPR() {
        return needConfirmGDPR;
    }

    @Override
    public boolean needPromptChinaMeetingPrivacy() {
        return needPromptChinaMeetingPrivacy;
    }

    @Override
    public boolean needPromptGuestParticipantLoginWhenJoin() {
        return false;
    }

    @Override
    public boolean needPromptUnmuteAudioPrivacyWhenJoinMeeting() {
        return false;
    }

    @Override
    public boolean needConfirmVideoPrivacyWhenJoinMeeting() {
        return needConfirmVideoPrivacy;
    }

    @Override
    public boolean needPromptArchiveDisclaimer() {
        return true;
    }

    @Override
    public boolean needPromptNDIBroadcastDisclaimer() {
        return !ndiBroadcastDisclaimerAgreed;
    }

    @Override
    public boolean isDirectShareClient() {
        return false;
    }

    @Override
    public boolean isShareDropBoxOFF() {
        return true;
    }

    @Override
    public boolean isDropBoxInMeetingOn(int confInstType) {
        return false;
    }

    @Override
    public boolean isShareOneDriveOFF() {
        return true;
    }

    @Override
    public boolean isOneDriveInMeetingOn(int confInstType) {
        return false;
    }

    @Override
    public boolean isShareGoogleDriveOFF() {
        return true;
    }

    @Override
    public boolean isGoogleDriveInMeeting(int confInstType) {
        return false;
    }

    @Override
    public boolean isShareBoxComOFF() {
        return true;
    }

    @Override
    public boolean isBoxInMeetingOn(int confInstType) {
        return false;
    }

    @Override
    public String getShareDropboxFileInASUrl() {
        return null;
    }

    @Override
    public String getShareOneDriveFileInASUrl() {
        return null;
    }

    @Override
    public String getShareGoogleDriveFileInASUrl() {
        return null;
    }

    @Override
    public String getShareBoxFileInASUrl() {
        return null;
    }

    private boolean needPromptChinaMeetingPrivacy;

    private boolean needPromptJoinWebinarDisclaimer;

    public boolean ndiBroadcastDisclaimerAgreed;

    public boolean liveStreamDisclaimerAgreed;

    public boolean joinWebinarDisclaimerAgreed;

    public void setNeedPromptChinaMeetingPrivacy(boolean needPrompt) {
        needPromptChinaMeetingPrivacy = needPrompt;
    }

    public void setNeedPromptJoinWebinarDisclaimer(boolean needPrompt) {
        needPromptJoinWebinarDisclaimer = needPrompt;
    }

    @Override
    public String getChinaMeetingPrivacyUrl() {
        return "https://" + Mainboard.getMainboard().getDomain() + "/privacy/china";
    }

    @Override
    public String getNDIBroadcastPrivacyUrl() {
        return "https://" + Mainboard.getMainboard().getDomain() + "/privacy/ndi";
    }

    @Override
    public void agreeLiveStreamDisclaimer(boolean agree) {
        liveStreamDisclaimerAgreed = agree;
    }

    @Override
    public void agreeJoinWebinarDisclaimer(boolean agree) {
        joinWebinarDisclaimerAgreed = agree;
        needPromptJoinWebinarDisclaimer = false;
    }

    @Override
    public void notifyConfLeaveReason(String reason, boolean report) {
        ConfMgr.getInstance().notifyConfLeaveReason(reason, report);
    }

    /** The user called in the 1:1 call (setCallBuddy) does not answer in time. */
    public void timeOutCall() {
        if (isCall()) {
            SDKConfUIEventHandler.getInstance().onCallTimeOut();
        }
    }

    /** The main process's 1:1 call fails with {@code error} (its custom event 1, call failed). */
    public void failCall(long error) {
        if (isCall()) {
            PTUI.getInstance().dispatchPTAppCustomEvent(1, error);
        }
    }
}
