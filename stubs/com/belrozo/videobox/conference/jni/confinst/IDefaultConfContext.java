package com.belrozo.videobox.conference.jni.confinst;

import android.os.Bundle;

import com.belrozo.videobox.confapp.CustomizeInfo;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;

/**
 * Stand-in for the native engine's view of the running conference's context, as the meeting
 * screens read it; CmmConfContext is it.
 */
public interface IDefaultConfContext extends IConfContext {
    long getConfNumber();

    MeetingInfoProtos.MeetingInfoProto getMeetingItem();

    Bundle getAppContextParams();

    String get1On1BuddyScreeName();

    String getMyScreenName();

    String getToSUrl();

    String getPrivacyUrl();

    CustomizeInfo getJoinMeetingConfirmInfo();

    CustomizeInfo getJoinMeetingDisclaimer();

    boolean isWebinar();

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
}
