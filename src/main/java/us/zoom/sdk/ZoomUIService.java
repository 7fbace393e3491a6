/*
 * Declares the calls that hide parts of those screens, run the mini meeting window, prefill
 * webinar registration, set the invitation domain and the UI delegate, and move between video
 * scenes and pages.
 */
package us.zoom.sdk;

/**
 * Customises the SDK's built-in meeting screens; ZoomSDK.getZoomUIService() hands it out.
 */
public interface ZoomUIService {
    void disableFreeMeetingNeedAdminUpgradeTips(boolean disabled);

    void enableJavaScriptForShareWebView(boolean enable);

    void enableMinimizeMeeting(boolean enabled);

    void hiddenChangeToAttendee(boolean hidden);

    void hiddenPromoToPanelist(boolean hidden);

    void hideDisconnectAudio(boolean hidden);

    void hideMeetingInviteUrl(boolean hidden);

    void hideMiniMeetingWindow();

    void hideReactionsOnMeetingUI(boolean hide);

    void prePopulateWebinarRegistrationInfo(String userEmail, String userName);

    /**
     * The one method here that returns an SDK error code rather than nothing or a boolean.
     */
    MobileRTCSDKError setCustomizedInvitationDomain(String domain);

    void setMiniMeetingViewSize(CustomizedMiniMeetingViewSize size);

    void setZoomUIDelegate(ZoomUIDelegate uiDelegate);

    boolean showMiniMeetingWindow();

    void switchToActiveSpeaker();

    void switchToDriveScene();

    void switchToNextPage();

    void switchToPreviousPage();

    void switchToVideoWall();
}
