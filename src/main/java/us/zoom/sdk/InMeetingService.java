/*
 * Declares the service for the running meeting: it registers InMeetingServiceListener objects and
 * manages hosts and participants by long user id. It also reports facts about the current meeting
 * and the local user, offers leaving, and hands out one controller per feature (audio, video,
 * chat, share, annotation, Q&A, waiting room, live stream, remote control, recording and others).
 * Most management actions answer with a MobileRTCSDKError, while queries return booleans, ids or
 * strings.
 */
package us.zoom.sdk;

import android.app.Activity;

import java.util.List;

/**
 * What an app does in the running meeting: its facts and users, host and participant management,
 * the built-in participants, Q&A and chat screens, leaving, and the controllers of the meeting's
 * features. ZoomSDK.getInMeetingService() hands it out.
 */
public interface InMeetingService {
    void addListener(InMeetingServiceListener listener);

    void removeListener(InMeetingServiceListener listener);

    MobileRTCSDKError allowParticipantsToRename(boolean isAllowed);

    MobileRTCSDKError allowParticipantsToUnmuteSelf(boolean isAllowed);

    MobileRTCSDKError changeName(String newName, long userId);

    MobileRTCSDKError makeHost(long userId);

    MobileRTCSDKError assignCohost(long userId);

    MobileRTCSDKError revokeCohost(long userId);

    MobileRTCSDKError lowerAllHands();

    MobileRTCSDKError lowerHand(long userId);

    MobileRTCSDKError raiseMyHand();

    boolean canReclaimHost();

    MobileRTCSDKError reclaimHost();

    /**
     * Returns a plain boolean, unlike reclaimHost; the listener declares onInvalidReclaimHostkey
     * for a rejected key.
     */
    boolean claimHostWithHostKey(String hostKey);

    boolean canbeCohost(long userId);

    boolean isParticipantsRenameAllowed();

    boolean isParticipantsUnmuteSelfAllowed();

    boolean isInternalMeeting();

    boolean isExternalMeeting();

    boolean isMeetingHost();

    boolean isHostUser(long userId);

    boolean isInWaitingRoom();

    boolean isFailoverMeeting();

    boolean isMyself(long userId);

    boolean isMeetingConnected();

    boolean isMeetingLocked();

    /**
     * These ids are the long user ids that the per-user methods here, such as getUserInfoById and
     * removeUser, take.
     */
    List<Long> getInMeetingUserList();

    int getInMeetingUserCount();

    boolean isWebinarMeeting();

    MobileRTCSDKError lockMeeting(boolean lock);

    /**
     * Returns an int status for one component type, with sending choosing the direction.
     */
    int querySessionNetworkStatus(EnumComponentType type, boolean sending);

    InMeetingAudioController getInMeetingAudioController();

    InMeetingVideoController getInMeetingVideoController();

    InMeetingChatController getInMeetingChatController();

    InMeetingShareController getInMeetingShareController();

    InMeetingAnnotationController getInMeetingAnnotationController();

    InMeetingQAController getInMeetingQAController();

    InMeetingWaitingRoomController getInMeetingWaitingRoomController();

    MobileRTCSDKError setPlayChimeOnOff(boolean isOn);

    boolean isPlayChimeOn();

    InMeetingLiveStreamController getInMeetingLiveStreamController();

    InMeetingRemoteController getInMeetingRemoteController();

    InMeetingCloudRecordController getInMeetingCloudRecordController();

    InMeetingVirtualBackgroundController getInMeetingVirtualBackgroundController();

    InMeetingLiveTranscriptionController getInMeetingLiveTranscriptionController();

    InMeetingBOController getInMeetingBOController();

    InMeetingWebinarController getInMeetingWebinarController();

    InMeetingAANController getInMeetingAANController();

    InMeetingInterpretationController getInMeetingInterpretationController();

    IEmojiReactionController getEmojiReactionController();

    /**
     * Each show call takes an Activity and a request code, the same pair Android's
     * startActivityForResult uses.
     */
    void showZoomParticipantsUI(Activity activity, int requestCode);

    void showZoomQAUI(Activity activity, int requestCode);

    void showZoomChatUI(Activity activity, int requestCode);

    long getMyUserID();

    long getParticipantId();

    InMeetingUserInfo getMyUserInfo();

    InMeetingUserInfo getUserInfoById(long userId);

    /**
     * The meeting is exposed both as a String ID and as a long number, which are separate getters.
     */
    String getCurrentMeetingID();

    long getCurrentMeetingNumber();

    String getMeetingPassword();

    String getCurrentMeetingTopic();

    String getCurrentMeetingUrl();

    String getCurrentMeetingInviteEmailSubject();

    String getCurrentMeetingInviteEmailContent();

    long activeShareUserID();

    /**
     * MeetingService.leaveCurrentMeeting has the same boolean shape.
     */
    void leaveCurrentMeeting(boolean end);

    MobileRTCSDKError removeUser(long userId);

    MobileRTCSDKError setMeetingTopic(String meetingTopic);

    /**
     * The availability check comes with a prompt string and an explanation string, matching the
     * Q&A and whiteboard legal notice methods.
     */
    boolean isLiveTranscriptLegalNoticeAvailable();

    String getLiveTranscriptLegalNoticesPrompt();

    String getLiveTranscriptLegalNoticesExplained();
}
