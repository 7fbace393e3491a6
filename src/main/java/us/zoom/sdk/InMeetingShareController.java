package us.zoom.sdk;

import android.content.Intent;
import android.graphics.Bitmap;

import us.zoom.androidlib.util.IListener;

/**
 * The meeting's share: the device's screen or a view of the app, and the shares of others.
 */
public interface InMeetingShareController {
    interface InMeetingShareListener extends IListener {
        void onShareActiveUser(long userId);

        void onShareUserReceivingStatus(long userId);

        void onShareSettingTypeChanged(ShareSettingType type);

        void onSharingStatus(SharingStatus status, long userId);
    }

    void addListener(InMeetingShareListener listener);

    void removeListener(InMeetingShareListener listener);

    Bitmap getShareBitmap();

    String getWhiteboardLegalNoticesExplained();

    String getWhiteboardLegalNoticesPrompt();

    boolean isOtherSharing();

    boolean isSenderSupportAnnotation(long senderId);

    boolean isShareLocked();

    boolean isSharingOut();

    boolean isSharingScreen();

    boolean isWhiteboardLegalNoticeAvailable();

    MobileRTCSDKError lockShare(boolean isLocked);

    /** Starts sending the screen; call it after startShareScreenSession. */
    MobileRTCSDKError startShareScreenContent();

    /** Opens a screen share with the result data of the screen-capture consent. */
    MobileRTCSDKError startShareScreenSession(Intent data);

    MobileRTCSDKError startShareViewContent(MobileRTCShareView shareView);

    MobileRTCSDKError startShareViewSession();

    MobileRTCSDKError stopShareScreen();

    MobileRTCSDKError stopShareView();
}
