package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import us.zoom.confapp.SDKCmmConfStatus;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKCustomEventHandler;

/**
 * Stand-in for the native SDK's webinar helper (JNI): the running webinar's host or a co-host
 * promotes an attendee to panelist (the attendee accepts at once: the promote confirmation, then
 * conf command 117 with 0) and demotes a panelist (118 with 0), lets an attendee talk or not (the
 * attendee's can-talk notice, and user status 30 or 31 for that user), and lets panelists start
 * their video or not (the allow-video notice). Result codes: 0 success, 1 wrong usage (not a
 * webinar), 2 invalid parameter (no such attendee or panelist), 3 no permission. Attendees may
 * chat unless the host lets them chat with no one.
 */
public class ZoomMeetingSDKWebinarHelper {
    private static ZoomMeetingSDKWebinarHelper instance;

    public static synchronized ZoomMeetingSDKWebinarHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKWebinarHelper();
        }
        return instance;
    }

    public int promptAttendee2Panelist(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        int error = check(user != null && user.isViewOnlyUser());
        if (error == 0) {
            user.setViewOnlyUser(false);
            user.setViewOnlyUserCanTalk(false);
            SDKConfUIEventHandler.getInstance().onPromoteConfirmReceive(true, userId);
            SDKConfUIEventHandler.getInstance().onConfStatusChanged2(117, 0);
        }
        return error;
    }

    public int depromptPanelist2Attendee(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        int error = check(user != null && !user.isViewOnlyUser() && !user.isHostCoHost());
        if (error == 0) {
            user.setViewOnlyUser(true);
            SDKConfUIEventHandler.getInstance().onConfStatusChanged2(118, 0);
        }
        return error;
    }

    public int allowAttendeeTalk(long userId) {
        return setCanTalk(userId, true);
    }

    public int disallowAttendeeTalk(long userId) {
        return setCanTalk(userId, false);
    }

    private int setCanTalk(long userId, boolean canTalk) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        int error = check(user != null && user.isViewOnlyUser());
        if (error == 0) {
            ConfMgr.getInstance().letAttendeeTalk(userId, canTalk);
        }
        return error;
    }

    public int allowPanelistStartVideo() {
        return setPanelistStartVideo(true);
    }

    public int disallowPanelistStartVideo() {
        return setPanelistStartVideo(false);
    }

    private int setPanelistStartVideo(boolean allow) {
        int error = check(true);
        if (error == 0) {
            ConfMgr.getInstance().getConfContext().panelistStartVideoAllowed = allow;
            SDKCustomEventHandler.getInstance().onAllowDisallowStartVideoNotification(allow);
        }
        return error;
    }

    /** 0 while the running meeting is a webinar, else 1. */
    public int isSupportAttendeeTalk() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx != null && ctx.isWebinar() ? 0 : 1;
    }

    /** Attendees may chat unless the host lets them chat with no one (privilege 4). */
    public boolean isAllowAttendeeChat() {
        SDKCmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
        return status != null && status.getAttendeeChatPriviledge() != 4;
    }

    public boolean isAllowPanellistStartVideo() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx != null && ctx.panelistStartVideoAllowed;
    }

    /** The result code of a host's call in the running webinar on a valid (or invalid) target. */
    private static int check(boolean validTarget) {
        CmmConfContext ctx = ConfMgr.getInstance().getHostedConfContext();
        return ctx == null ? 3 : !ctx.isWebinar() ? 1 : validTarget ? 0 : 2;
    }
}
