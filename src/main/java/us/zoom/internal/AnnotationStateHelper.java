package us.zoom.internal;

import com.belrozo.videobox.util.PreferenceUtil;

import us.zoom.androidlib.util.IListener;
import us.zoom.sdk.InMeetingNotificationHandle;

/**
 * Decides whether the meeting runs in the SDK's built-in screens or in the app's own meeting UI.
 */
public class AnnotationStateHelper {
    private static InMeetingNotificationHandle inMeetingNotificationHandle;
    private static IListener listener;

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

    /** No one draws on a share until the meeting screen's annotation is in the build. */
    public static boolean isAnnotationActive() {
        return false;
    }

    /** The meeting's listener of the annotation state; the SDK drops it when the meeting ends. */
    public static void setListener(IListener annotationListener) {
        listener = annotationListener;
    }

    /** When the host stops the local user's video, the SDK stops the camera as well. */
    public static boolean isAutoMuteVideoByHost() {
        return true;
    }
}
