/*
 * Declares the callbacks that InMeetingService.addListener registers. They cover users joining,
 * leaving and updating; host and co-host changes; video and audio status; hands; chat; recording;
 * free-meeting upgrade prompts; webinar registration; and the host's video order. Three callbacks
 * hand over an InMeetingEventHandler through which the app answers a join-time prompt.
 */
package us.zoom.sdk;

import java.util.List;
import us.zoom.androidlib.util.IListener;

/**
 * Told what happens in the meeting.
 */
public interface InMeetingServiceListener extends IListener {
    enum VideoStatus {
        Video_ON,
        Video_OFF,
        Video_Mute_ByHost
    }

    /**
     * The ByHost values single out one user's status set by the host, while the All variants cover
     * everyone at once.
     */
    enum AudioStatus {
        Audio_None,
        Audio_Muted,
        Audio_UnMuted,
        Audio_Muted_ByHost,
        Audio_UnMuted_ByHost,
        Audio_MutedAll_ByHost,
        Audio_UnMutedAll_ByHost
    }

    enum RecordingStatus {
        Recording_Start,
        Recording_Stop,
        Recording_Pause,
        Recording_Connecting
    }

    void onMeetingLeaveComplete(long ret);

    void onMeetingFail(int errorCode, int internalErrorCode);

    /**
     * Joins and leaves come as lists of user ids, so one call may report several users.
     */
    void onMeetingUserJoin(List<Long> userList);

    void onMeetingUserLeave(List<Long> userList);

    void onMeetingUserUpdated(long userId);

    void onMeetingHostChanged(long userId);

    void onMeetingCoHostChanged(long userId);

    void onActiveVideoUserChanged(long userId);

    void onActiveSpeakerVideoUserChanged(long userId);

    void onSpotlightVideoChanged(boolean isSpotlighted);

    void onUserVideoStatusChanged(long userId, VideoStatus status);

    void onUserAudioStatusChanged(long userId, AudioStatus status);

    void onHostAskUnMute(long userId);

    void onHostAskStartVideo(long userId);

    void onMyAudioSourceTypeChanged(int type);

    void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand);

    void onChatMessageReceived(InMeetingChatMessage msg);

    void onSilentModeChanged(boolean inSilentMode);

    void onFreeMeetingReminder(boolean canUpgrade, boolean isFirstGift, boolean isOnlyHost);

    /**
     * The app answers through the handler passed here, for example with endOtherMeeting.
     */
    void onMeetingNeedCloseOtherMeeting(InMeetingEventHandler meetingEventHandler);

    /**
     * Both needs can be true at once; setMeetingNamePassword on the handler supplies both values
     * in one call.
     */
    void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayname, InMeetingEventHandler meetingEventHandler);

    void onMeetingActiveVideo(long userId);

    void onSinkAttendeeChatPriviledgeChanged(int privilege);

    void onSinkAllowAttendeeChatNotification(int privilege);

    void onUserNetworkQualityChanged(long userId);

    void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error);

    void onUserNameChanged(long userId, String name);

    void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType type, String giftURL);

    void onFreeMeetingUpgradeToProMeeting();

    void onFreeMeetingUpgradeToGiftFreeTrialStart();

    void onFreeMeetingUpgradeToGiftFreeTrialStop();

    void onClosedCaptionReceived(String content, long senderId);

    /**
     * onRecordingStatus and onLocalRecordingStatus share the RecordingStatus enum but are separate
     * callbacks.
     */
    void onRecordingStatus(RecordingStatus status);

    void onLocalRecordingStatus(RecordingStatus status);

    void onUserAudioTypeChanged(long userId);

    void onWebinarNeedRegister(String registerUrl);

    void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler);

    void onInvalidReclaimHostkey();

    /**
     * Carries the whole order as a list of user ids, not a single change.
     */
    void onHostVideoOrderUpdated(List<Long> videoOrderList);

    void onFollowHostVideoOrderChanged(boolean isfollow);
}
