package us.zoom.internal;

import android.content.Context;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.sdk.SdkConfStateManager;
import com.belrozo.videobox.util.NotificationMgr;
import com.belrozo.videobox.util.PreferenceUtil;

import us.zoom.androidlib.util.IListener;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKAnnotationHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKMeetingHelper;
import us.zoom.sdk.InMeetingNotificationHandle;

/**
 * The SDK's state around the meeting's screens: whether the meeting runs in the built-in screens
 * or in the app's own meeting UI (and so whether that UI is ready, and whether the recording
 * disclaimer page shows), whether the local user annotates the share, whether the meeting service
 * is ready, and its stop; a meeting link handed to the SDK as a command, the app's handle for the
 * meeting's notification, and that the camera stops when the host stops the local user's video.
 */
public class AnnotationStateHelper {
    private static InMeetingNotificationHandle inMeetingNotificationHandle;

    private AnnotationStateHelper() {
    }

    /** This SDK drives an app's own meeting UI as well as its built-in screens. */
    public static boolean isCustomizedMeetingUISupported() {
        return true;
    }

    /** True when the app shows the meeting in its own UI, so the built-in screens stay away. */
    public static boolean shouldSkipMeetingUi() {
        return isCustomizedMeetingUISupported() && PreferenceUtil.readBooleanValue("sdk_use_customized_meeting_ui", false);
    }

    public static void setInMeetingNotificationHandle(InMeetingNotificationHandle handle) {
        inMeetingNotificationHandle = handle;
    }

    /** The local user annotates the running share. */
    public static boolean isAnnotationActive() {
        return ZoomMeetingSDKAnnotationHelper.getInstance().isAnnotating();
    }

    /** The meeting service is ready once the SDK is initialised and the engine loaded. */
    public static boolean isMeetingServiceReady() {
        return MeetingStateHelper.isInitialized();
    }

    /** The app's handle for the meeting's notification; null when the app set none. */
    public static InMeetingNotificationHandle getConfNotifyHandler() {
        return inMeetingNotificationHandle;
    }

    /** Stops the meeting: the running conference is left and its notification goes. */
    public static void stopMeetingService() {
        ZoomMeetingSDKMeetingHelper.getInstance().exitConf(true);
        NotificationMgr.removeConfNotification(VideoBoxApplication.getNonNullInstance());
    }

    /** A meeting link (https://domain/j/number) handed to the SDK joins that meeting. */
    public static boolean handleCommand(Context context, String command) {
        return PTApp.getInstance().handleZoomWebUrl(command);
    }

    /** The meeting shows: in the app's own UI once the user is in it, else on the meeting screen. */
    public static boolean isMeetingUiReady() {
        if (shouldSkipMeetingUi()) {
            return MeetingStateHelper.isMeetingActive(false);
        }
        ConfActivity activity = SdkConfStateManager.getInstance().getActivity();
        return activity != null && !activity.isFinishing();
    }

    /** The SDK's recording disclaimer page is a built-in screen, so the app's own UI goes without it. */
    public static boolean shouldSkipRecordingDisclaimer() {
        return shouldSkipMeetingUi();
    }

    /**
     * The meeting's listener of the annotation state; the SDK drops it when the meeting ends. No
     * one sets one, so none is kept.
     */
    public static void setListener(IListener annotationListener) {
    }

    /** When the host stops the local user's video, the SDK stops the camera as well. */
    public static boolean isAutoMuteVideoByHost() {
        return true;
    }
}
