package us.zoom.internal.helper;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground.ZmVirtualBackgroundMgr;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

import us.zoom.internal.event.SDKConfUIEventHandler;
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

    public static boolean isInMeeting() {
        return isInMeeting(false);
    }

    /**
     * The local user is in the running conference; in its waiting room counts only when
     * inMeetingOnly is not set.
     */
    public static boolean isConfReady(boolean inMeetingOnly) {
        return SDKConfUIEventHandler.getInstance().isConfConnected() && (!inMeetingOnly || !isInWaitingRoom());
    }

    public static boolean isInSilentMode() {
        return isInWaitingRoom();
    }

    /** A webinar's attendee only watches. */
    public static boolean isViewOnlyUser() {
        CmmUser me = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        return me != null && me.isViewOnlyUser();
    }

    public static boolean isWebinar() {
        CmmConfContext ctx = ConfContextHolder.getInstance().getConfContext();
        return ctx != null && ctx.isWebinar();
    }

    /** The host and co-hosts see the chat they send to the waiting room. */
    public static boolean canReceiveWaitingRoomChat() {
        CmmUser me = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        return me != null && (me.isHost() || me.isCoHost());
    }

    public static InMeetingUserInfo userInfoFromUser(CmmUser user) {
        InMeetingUserInfo.InMeetingUserRole role = user.isHost() ? InMeetingUserInfo.InMeetingUserRole.USERROLE_HOST
                : user.isCoHost() ? InMeetingUserInfo.InMeetingUserRole.USERROLE_COHOST
                : isWebinar() && !user.isViewOnlyUser() ? InMeetingUserInfo.InMeetingUserRole.USERROLE_PANELIST
                : InMeetingUserInfo.InMeetingUserRole.USERROLE_ATTENDEE;
        return new InMeetingUserInfo(user.getNodeId(), user.getScreenName(), role);
    }

    /** A Q&A buddy of role 0 is a webinar's attendee, any other a panelist. */
    public static InMeetingUserInfo userInfoFromBuddy(ZoomQABuddy buddy) {
        return new InMeetingUserInfo(buddy.getNodeId(), buddy.getName(), buddy.getRole() == 0
                ? InMeetingUserInfo.InMeetingUserRole.USERROLE_ATTENDEE : InMeetingUserInfo.InMeetingUserRole.USERROLE_PANELIST);
    }
}
