package com.belrozo.videobox.conference.jni.confinst;

import android.os.Bundle;

import com.belrozo.videobox.confapp.CustomizeInfo;
import com.belrozo.videobox.confapp.LeaveReasonErrorDesc;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;

/**
 * Stand-in for the native engine's interface to the running conference's context (CmmConfContext
 * implements it), as the meeting screens read it: the meeting's facts, how the user came to it,
 * what its settings allow of virtual backgrounds, chat, Kubi devices, encryption, recording and
 * upgrades, the prompts the join waits on with their privacy links, the user's answers to the
 * live-stream and panelist notices, and the cloud storage a share may come from.
 */
public interface IDefaultConfContext extends IConfContext {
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

    Bundle getAppContextParams();

    String get1On1BuddyScreeName();

    String getMyScreenName();

    String getToSUrl();

    String getPrivacyUrl();

    CustomizeInfo getJoinMeetingConfirmInfo();

    CustomizeInfo getJoinMeetingDisclaimer();

    boolean isChatOff();

    boolean isKubiEnabled();

    boolean isE2EEncMeeting();

    boolean isHostOnlyCMREnabled();

    boolean isUnencryptedDataPromptEnabled();

    boolean canUpgradeThisFreeMeeting();

    boolean needUserConfirmToJoinOrStartMeeting();

    boolean needPromptJoinMeetingDisclaimer();

    boolean needPromptOnZoomJoinDisclaimer();

    boolean needPromptJoinWebinarDisclaimer();

    boolean needPromptLoginWhenJoin();

    boolean needConfirmGDPR();

    boolean needPromptChinaMeetingPrivacy();

    boolean needPromptGuestParticipantLoginWhenJoin();

    boolean needPromptUnmuteAudioPrivacyWhenJoinMeeting();

    boolean needConfirmVideoPrivacyWhenJoinMeeting();

    boolean needPromptArchiveDisclaimer();

    boolean needPromptNDIBroadcastDisclaimer();

    boolean isShareDropBoxOFF();

    boolean isDropBoxInMeetingOn(int confInstType);

    boolean isShareOneDriveOFF();

    boolean isOneDriveInMeetingOn(int confInstType);

    boolean isShareGoogleDriveOFF();

    boolean isGoogleDriveInMeeting(int confInstType);

    boolean isShareBoxComOFF();

    boolean isBoxInMeetingOn(int confInstType);

    String getShareDropboxFileInASUrl();

    String getShareOneDriveFileInASUrl();

    String getShareGoogleDriveFileInASUrl();

    String getShareBoxFileInASUrl();

    String getChinaMeetingPrivacyUrl();

    String getNDIBroadcastPrivacyUrl();

    void agreeLiveStreamDisclaimer(boolean agree);

    void agreeJoinWebinarDisclaimer(boolean agree);

    void notifyConfLeaveReason(String reason, boolean report);
}
