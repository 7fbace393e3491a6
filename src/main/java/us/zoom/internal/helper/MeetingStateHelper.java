package us.zoom.internal.helper;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground.ZmVirtualBackgroundMgr;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

import us.zoom.internal.jni.helper.ZoomMeetingSDKBridgeHelper;
import us.zoom.sdk.InMeetingUserInfo;
import us.zoom.sdk.ZoomSDK;

/**
 * Answers questions about the SDK and the running meeting from the engine's state.
 */
public class MeetingStateHelper {
    private MeetingStateHelper() {
    }

    public static boolean isInitialized() {
        return ZoomSDK.getInstance().isInitialized();
    }

    /** The engine's main-process calls may only be made from the process the SDK runs in. */
    public static boolean isRestricted() {
        VideoBoxApplication app = VideoBoxApplication.getInstance();
        return app == null || !app.isPTApp();
    }

    /** A meeting runs; in its waiting room counts only when includeWaitingRoom is set. */
    public static boolean isInMeeting(boolean includeWaitingRoom) {
        CmmConfContext ctx = ConfContextHolder.getInstance().getConfContext();
        return ctx != null && (includeWaitingRoom || !ctx.inSilentMode());
    }

    /** The engine calls the waiting room silent mode. */
    public static boolean isInWaitingRoom() {
        CmmConfContext ctx = ConfContextHolder.getInstance().getConfContext();
        return ctx != null && ctx.inSilentMode();
    }

    public static boolean isVirtualBackgroundSupported() {
        return ZmVirtualBackgroundMgr.getInstance().isVBSupported();
    }

    /** A meeting runs and the local user is in it, not in its waiting room. */
    public static boolean isInMeeting() {
        return isInMeeting(false);
    }

    public static boolean isWebinarMeeting() {
        CmmConfContext ctx = ConfContextHolder.getInstance().getConfContext();
        return ctx != null && ctx.isWebinar();
    }

    public static boolean isSelfHostOrCoHost() {
        CmmUser myself = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        return myself != null && myself.isHostCoHost();
    }

    /** Before the SDK is initialised no listener may be called. */
    public static boolean isEventDispatchDisabled() {
        return !isInitialized();
    }

    /** Conference events reach the app's listeners only while the local user is in the meeting. */
    public static boolean shouldDispatchConfStatus() {
        return isInMeeting();
    }

    /** The webinar notices are skipped outside a webinar. */
    public static boolean shouldSkipWebinarNotification() {
        return !isWebinarMeeting();
    }

    public static InMeetingUserInfo userInfoFromUser(CmmUser user) {
        return new InMeetingUserInfo(user.getNodeId(), user.getScreenName());
    }
}
