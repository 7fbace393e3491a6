/*
 * Declares the SDK's meeting preferences as disable, enable, hide and set methods that take a flag
 * or value, and is and get methods that report settings. Most setters return void;
 * disableConfidentialWatermark and setLargeShareVideoSceneEnabled return boolean instead. Settings
 * are grouped by area: join behaviour, video, sharing toolbar, notifications, layout and gallery,
 * reactions and host actions.
 */
package us.zoom.sdk;

/**
 * The SDK's meeting settings; ZoomSDK.getMeetingSettingsHelper() hands it out.
 */
public interface MeetingSettingsHelper {
    void disableAutoShowSelectJoinAudioDlgWhenJoinMeeting(boolean disable);

    void disableChatUI(boolean disable);

    /**
     * One of only two setters that return a boolean; the result reports whether the change was
     * accepted.
     */
    boolean disableConfidentialWatermark(boolean disable);

    void disableCopyMeetingUrl(boolean disable);

    void disableLeaveMeetingWhenTaskRemoved(boolean disable);

    void disableShowMeetingNotification(boolean disable);

    void disableShowVideoPreviewWhenJoinMeeting(boolean disable);

    void enable720p(boolean enable);

    /**
     * Force-start and force-stop of video on join are two separate flags, one per direction.
     */
    void enableForceAutoStartMyVideoWhenJoinMeeting(boolean enable);

    void enableForceAutoStopMyVideoWhenJoinMeeting(boolean enable);

    void enableMicOriginalInput(boolean enableMOI);

    void enableMirrorEffect(boolean enable);

    void enableShowMyMeetingElapseTime(boolean show);

    /**
     * Pairs with setGalleryViewCapacity; both use a plain int with no range in their types.
     */
    int getGalleryViewCapacity();

    ReactionSkinToneType getReactionSkinTone();

    int getSwitchVideoLayoutUserCountThreshold();

    VideoAspectRatioType getVideoAspectRatio();

    void hiddenPoll(boolean hidden);

    void hiddenQA(boolean hidden);

    void hideAnnotationInScreenShareToolbar(boolean hidden);

    void hideStopShareInScreenShareToolbar(boolean hidden);

    /**
     * Reads the flag that enable720p sets; note the different capitalisation of 720p.
     */
    boolean is720PEnabled();

    boolean isAlwaysShowMeetingToolbarEnabled();

    boolean isAutoConnectVoIPWhenJoinMeetingEnabled();

    boolean isCustomizedMeetingUIEnabled();

    /**
     * Reads the flag that disableShowVideoPreviewWhenJoinMeeting sets.
     */
    boolean isDisableShowVideoPreviewWhenJoinMeeting();

    boolean isGalleryVideoViewDisabled();

    boolean isHideAnnotationInScreenShareToolbar();

    boolean isHideClosedCaption();

    boolean isHideNoVideoUsersEnabled();

    boolean isHideStopShareInScreenShareToolbar();

    boolean isKubiDeviceEnabled();

    boolean isLargeShareVideoSceneEnabled();

    /**
     * Reads the flag set by enableMicOriginalInput.
     */
    boolean isMicOriginalInputEnable();

    boolean isMirrorEffectEnabled();

    boolean isMuteMyMicrophoneWhenJoinMeetingEnabled();

    boolean isNoLeaveMeetingButtonForHostEnabled();

    boolean isNoUserJoinOrLeaveTipEnabled();

    boolean isNoVideoTileOnShareScreenEnabled();

    boolean isShowMyMeetingElapseTimeEnabled();

    boolean isSwitchVideoLayoutAccordingToUserCountEnabled();

    boolean isTurnOffMyVideoWhenJoinMeetingEnabled();

    void setAlwaysShowMeetingToolbarEnabled(boolean enable);

    void setAutoConnectVoIPWhenJoinMeeting(boolean enable);

    void setClaimHostWithHostKeyActionEnabled(boolean enable);

    void setClosedCaptionHidden(boolean hidden);

    /**
     * Channel id and priority are plain values for the meeting notification that the SDK shows.
     */
    void setConfNotificationChannelId(String channelId);

    void setConfNotificationPriority(int priority);

    void setCustomizedMeetingUIEnabled(boolean enable);

    /**
     * Pairs custom notification data with the InMeetingNotificationHandle the notification calls
     * back.
     */
    void setCustomizedNotificationData(CustomizedNotificationData notificationData, InMeetingNotificationHandle handle);

    void setGalleryVideoViewDisabled(boolean disable);

    void setGalleryViewCapacity(int maxCncount);

    void setHideNoVideoUsersEnabled(boolean enable);

    void setKubiDeviceEnabled(boolean enable);

    /**
     * Returns a boolean, like disableConfidentialWatermark; isLargeShareVideoSceneEnabled reads
     * the same setting.
     */
    boolean setLargeShareVideoSceneEnabled(boolean enable);

    void setMuteMyMicrophoneWhenJoinMeeting(boolean enable);

    /**
     * In this run of setters the parameter is named disable while the method ends in Enabled; true
     * turns on the "No" behaviour the method name describes.
     */
    void setNoInviteH323RoomCallInEnabled(boolean disable);

    void setNoInviteH323RoomCallOutEnabled(boolean disable);

    void setNoLeaveMeetingButtonForHostEnabled(boolean disable);

    void setNoUserJoinOrLeaveTipEnabled(boolean disable);

    void setNoVideoTileOnShareScreenEnabled(boolean disable);

    void setReactionSkinTone(ReactionSkinToneType skinTone);

    void setSwitchVideoLayoutAccordingToUserCountEnabled(boolean enable);

    /**
     * Used together with setSwitchVideoLayoutAccordingToUserCountEnabled; the threshold is a user
     * count.
     */
    void setSwitchVideoLayoutUserCountThreshold(int userCount);

    void setTurnOffMyVideoWhenJoinMeeting(boolean enable);

    void setVideoAspectRatio(VideoAspectRatioType type);

    void setVideoOnWhenMyShare(boolean enable);
}
