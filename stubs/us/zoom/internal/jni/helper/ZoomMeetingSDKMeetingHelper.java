package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;

/**
 * Stand-in for the native SDK meeting helper (JNI): the running meeting's record, leaving it,
 * its lock, network status and active video, and the answers to the join prompts, through
 * ConfMgr. The stand-in meeting has no watermark, and none of its meetings runs a gift free
 * trial.
 */
public class ZoomMeetingSDKMeetingHelper {
    private static ZoomMeetingSDKMeetingHelper instance;

    public static synchronized ZoomMeetingSDKMeetingHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKMeetingHelper();
        }
        return instance;
    }

    public MeetingInfoProtos.MeetingInfoProto getMeetingItem() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx == null ? null : ctx.getMeetingItem();
    }

    public void exitConf(boolean leaveOnly) {
        ConfMgr.getInstance().leaveConf(leaveOnly);
    }

    public boolean isShowWaterMark() {
        return false;
    }

    public void setLeaveReason(String reason, boolean report, boolean withNetworkError) {
        ConfMgr.getInstance().notifyConfLeaveReason(reason, report, withNetworkError);
    }

    public void leaveMeeting(boolean leaveOnly) {
        ConfMgr.getInstance().leaveConf(leaveOnly);
    }

    public int lockMeeting() {
        return ConfMgr.getInstance().lockMeeting(true);
    }

    public int unlockMeeting() {
        return ConfMgr.getInstance().lockMeeting(false);
    }

    public int querySendingNetworkStatus(int component) {
        return ConfMgr.getInstance().getNetworkQuality(component, true);
    }

    public int queryReceivingNetworkStatus(int component) {
        return ConfMgr.getInstance().getNetworkQuality(component, false);
    }

    /** A webinar's host, co-hosts and panelists answer questions in the Q&A panel. */
    public boolean isQAPanelMode() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && !me.isViewOnlyUser();
    }

    public long getActiveVideoUserId(boolean video) {
        return ConfMgr.getInstance().getActiveVideoUserId(video);
    }

    public long getGiftFreeTrialState() {
        return 0;
    }

    public boolean endOtherMeeting() {
        return ConfMgr.getInstance().endOtherMeeting();
    }

    public void setMeetingNamePassword(String password, String name, boolean saveName, boolean joinWRToast) {
        ConfMgr.getInstance().confirmMeetingInfo(password, name);
    }

    /** The engine takes the attendee's email first, then the name. */
    public void setRegisterWebinarInfo(String email, String name, boolean remember) {
        ConfMgr.getInstance().registerWebinarAttendee(email, name);
    }
}
