/*
 * Applies UI customizations for the meeting screen, mostly by storing flags in the shared
 * conference state manager. The minimize-meeting flag is read back here by showMiniMeetingWindow.
 * Page switching is delegated to the page switcher, the mini meeting window to its manager and the
 * UI delegate to the delegate manager. The invitation domain goes to the native UI controller
 * helper, whose integer result is converted to an SDK error. Webinar registration details are
 * saved as string preferences.
 */
package us.zoom.internal.meeting;

import android.text.TextUtils;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.sdk.SdkConfStateManager;
import com.belrozo.videobox.sdk.SdkPageSwitcher;
import com.belrozo.videobox.sdk.SdkUIDelegateManager;
import com.belrozo.videobox.util.PreferenceUtil;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.internal.AnnotationStateHelper;
import us.zoom.internal.MiniMeetingWindowManager;
import us.zoom.internal.helper.SDKErrorConverter;
import us.zoom.internal.jni.helper.ZoomMeetingSDKUIControllerHelper;
import us.zoom.sdk.CustomizedMiniMeetingViewSize;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomUIDelegate;
import us.zoom.sdk.ZoomUIService;

public class ZoomUIServiceImpl implements ZoomUIService {

    @Override
    public void disableFreeMeetingNeedAdminUpgradeTips(boolean disabled) {
        SdkConfStateManager.getInstance().setFreeMeetingNeedAdminUpgradeTipsDisabled(disabled);
    }

    @Override
    public void enableJavaScriptForShareWebView(boolean enable) {
        SdkConfStateManager.getInstance().setJavaScriptForShareWebViewEnabled(enable);
    }

    @Override
    public void enableMinimizeMeeting(boolean enabled) {
        // showMiniMeetingWindow reads this flag back, so after disabling it, later show requests
        // return false.
        SdkConfStateManager.getInstance().setMinimizeMeetingEnabled(enabled);
    }

    @Override
    public void hiddenChangeToAttendee(boolean hidden) {
        SdkConfStateManager.getInstance().setChangeToAttendeeHidden(hidden);
    }

    @Override
    public void hiddenPromoToPanelist(boolean hidden) {
        SdkConfStateManager.getInstance().setPromoteToPanelistHidden(hidden);
    }

    @Override
    public void hideDisconnectAudio(boolean hidden) {
        SdkConfStateManager.getInstance().setDisconnectAudioHidden(hidden);
    }

    @Override
    public void hideMeetingInviteUrl(boolean hidden) {
        SdkConfStateManager.getInstance().setMeetingInviteUrlHidden(hidden);
    }

    @Override
    public void hideMiniMeetingWindow() {
        MiniMeetingWindowManager.getInstance().hideMiniMeetingWindow(true);
    }

    @Override
    public void hideReactionsOnMeetingUI(boolean hide) {
        SdkConfStateManager.getInstance().setReactionsHidden(hide);
    }

    @Override
    public void prePopulateWebinarRegistrationInfo(String userEmail, String userName) {
        // Each null argument is skipped, so a previously saved value under screen_name or email is
        // kept. An empty string is not null and does overwrite the stored value.
        if (userName != null) {
            PreferenceUtil.saveStringValue("screen_name", userName);
        }
        if (userEmail != null) {
            PreferenceUtil.saveStringValue("email", userEmail);
        }
    }

    @Override
    public MobileRTCSDKError setCustomizedInvitationDomain(String domain) {
        // A null or empty domain is rejected before the native helper is called.
        if (TextUtils.isEmpty(domain)) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKUIControllerHelper.getInstance().setCustomizedInvitationDomain(domain));
    }

    @Override
    public void setMiniMeetingViewSize(CustomizedMiniMeetingViewSize size) {
        MiniMeetingWindowManager.getInstance().setMiniMeetingViewSize(size);
    }

    @Override
    public void setZoomUIDelegate(ZoomUIDelegate uiDelegate) {
        SdkUIDelegateManager.getInstance().setZoomUIDelegate(uiDelegate);
    }

    @Override
    public boolean showMiniMeetingWindow() {
        // Refuses while annotation is active, or after minimizing was turned off through
        // enableMinimizeMeeting, without touching the window manager.
        if (AnnotationStateHelper.isAnnotationActive() || !SdkConfStateManager.getInstance().getMinimizeMeetingEnabled()) {
            return false;
        }

        // The window is shown only when the front activity is the normal conference activity. The
        // instanceof test also excludes null, and any other front activity returns false with
        // nothing shown.
        if (ZMActivity.getFrontActivity() != null && ZMActivity.getFrontActivity() instanceof ConfActivityNormal) {
            MiniMeetingWindowManager.getInstance().showMiniMeetingWindow(ZMActivity.getFrontActivity());
            return true;
        }

        return false;
    }

    @Override
    public void switchToActiveSpeaker() {
        // Page switches return nothing, so unlike setCustomizedInvitationDomain, the caller gets
        // no result to check.
        SdkPageSwitcher.getInstance().switchToActiveSpeaker();
    }

    @Override
    public void switchToDriveScene() {
        SdkPageSwitcher.getInstance().switchToDriveScene();
    }

    @Override
    public void switchToNextPage() {
        SdkPageSwitcher.getInstance().switchToNextPage();
    }

    @Override
    public void switchToPreviousPage() {
        SdkPageSwitcher.getInstance().switchToPreviousPage();
    }

    @Override
    public void switchToVideoWall() {
        SdkPageSwitcher.getInstance().switchToVideoWall();
    }

}
