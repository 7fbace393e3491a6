package us.zoom.internal.helper;

import android.net.Uri;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground.ZmVirtualBackgroundMgr;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.jni.helper.ZoomMeetingSDKBridgeHelper;
import us.zoom.sdk.InMeetingUserInfo;
import us.zoom.sdk.ZoomSDK;

/**
 * Answers questions about the SDK and the running meeting from the engine's state (initialised,
 * in the meeting or its waiting room, connected, the local user's roles, a webinar, what the
 * local user may see and share), and turns the engine's users and a webinar's Q&A buddies into
 * the SDK's user info.
 */
public class MeetingStateHelper {
    private static MeetingStateHelper instance;

    private MeetingStateHelper() {
    }

    public static synchronized MeetingStateHelper getInstance() {
        if (instance == null) {
            instance = new MeetingStateHelper();
        }
        return instance;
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

    /** The local user is in the meeting and the conference is connected. */
    public static boolean isMeetingReady() {
        return isMeetingActive(false) && SDKConfUIEventHandler.getInstance().isConfConnected();
    }

    /** The local user may do what the host does. */
    public static boolean hasHostPrivilege() {
        CmmUser me = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        return me != null && me.isHost();
    }

    /** A meeting runs and the local user is in it, not in its waiting room. */
    public static boolean isInMeeting() {
        return isInMeeting(false);
    }

    public static boolean isWebinarMeeting() {
        CmmConfContext ctx = ConfContextHolder.getInstance().getConfContext();
        return ctx != null && ctx.isWebinar();
    }

    /** The local user attends a webinar (view-only, or let to talk), as no panelist does. */
    public static boolean isWebinarAttendee() {
        CmmUser myself = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        return isWebinarMeeting() && myself != null && (myself.isViewOnlyUser() || myself.isViewOnlyUserCanTalk());
    }

    /** A meeting runs with the local user in it (connecting to it is not enough). */
    public static boolean isMeetingActive(boolean includeWaitingRoom) {
        return isInMeeting(includeWaitingRoom) && ZoomMeetingSDKBridgeHelper.getInstance().getMyself() != null;
    }

    /** A meeting runs for its host's calls: the host is never held in the waiting room. */
    public static boolean isMeetingActiveForHost() {
        return isInMeeting(false);
    }

    /**
     * Called as a conference starts (init) and ends (unInit). The answers come from the engine's
     * state, so there is nothing to set up or drop.
     */
    public void init() {
    }

    public void unInit() {
    }

    public static boolean isSelfHostOrCoHost() {
        CmmUser myself = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        return myself != null && myself.isHostCoHost();
    }

    /**
     * No listener may be called before the SDK is initialised, and in-meeting events are held back
     * from the app while the user waits in the waiting room.
     */
    public static boolean isEventDispatchDisabled() {
        return !isInitialized() || isInWaitingRoom();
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
        InMeetingUserInfo.InMeetingUserRole role = user.isHost() ? InMeetingUserInfo.InMeetingUserRole.USERROLE_HOST
                : user.isCoHost() ? InMeetingUserInfo.InMeetingUserRole.USERROLE_COHOST
                : isWebinarMeeting() && !user.isViewOnlyUser() ? InMeetingUserInfo.InMeetingUserRole.USERROLE_PANELIST
                : InMeetingUserInfo.InMeetingUserRole.USERROLE_ATTENDEE;
        return new InMeetingUserInfo(user.getNodeId(), user.getScreenName(), role);
    }

    /** The app joined or started the meeting with sharing turned off (the no_share option). */
    public static boolean isShareDisabled() {
        CmmConfContext ctx = ConfContextHolder.getInstance().getConfContext();
        return ctx != null && "1".equals(Uri.parse(ctx.getMeetingItem().getJoinMeetingUrl()).getQueryParameter("no_share"));
    }

    /** A webinar's attendee only watches. */
    public static boolean isViewOnlyUser() {
        CmmUser me = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        return me != null && me.isViewOnlyUser();
    }

    /** Those who only watch may not annotate. */
    public static boolean isAnnotationBlocked() {
        return isViewOnlyUser();
    }

    /** The active speaker's video shows in the meeting (and in its waiting room when asked). */
    public static boolean isActiveVideoAllowed(boolean includeWaitingRoom) {
        return isInMeeting(includeWaitingRoom);
    }

    public static boolean isAttendeeVideoAllowed() {
        return isInMeeting(false) && !isViewOnlyUser();
    }

    /** A share shows only in a running meeting. */
    public static boolean isShareVideoDisabled() {
        return !isInMeeting(false);
    }

    /**
     * The local user is in the running conference; in its waiting room counts only when
     * inMeetingOnly is not set.
     */
    public static boolean isConfReady(boolean inMeetingOnly) {
        return SDKConfUIEventHandler.getInstance().isConfConnected() && (!inMeetingOnly || !isInWaitingRoom());
    }

    /** The host and co-hosts see the chat they send to the waiting room. */
    public static boolean canReceiveWaitingRoomChat() {
        return isSelfHostOrCoHost();
    }

    /** A Q&A buddy of role 0 is a webinar's attendee, any other a panelist. */
    public static InMeetingUserInfo userInfoFromBuddy(ZoomQABuddy buddy) {
        return new InMeetingUserInfo(buddy.getNodeId(), buddy.getName(), buddy.getRole() == 0
                ? InMeetingUserInfo.InMeetingUserRole.USERROLE_ATTENDEE : InMeetingUserInfo.InMeetingUserRole.USERROLE_PANELIST);
    }
}
