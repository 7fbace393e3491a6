package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import us.zoom.internal.jni.bean.ZoomMeetingBridgeChatStatus;

/**
 * Stand-in for the native SDK chat helper (JNI): sends the local user's messages into the meeting
 * that ConfMgr holds, and sets who attendees may chat with. Results are the engine's codes, the
 * ordinals of MobileRTCSDKError: 0 success, 1 no meeting, 2 no such user or route, 3 not the
 * host or a co-host.
 */
public class ZoomMeetingSDKChatHelper {
    private static ZoomMeetingSDKChatHelper instance;

    public static synchronized ZoomMeetingSDKChatHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKChatHelper();
        }
        return instance;
    }

    /** 1 everyone, 2 all panelists (webinar), 3 the host only, 4 no one, 5 everyone publicly. */
    public int setAttendeeChatPriviledge(int priviledge) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null) {
            return 1;
        }
        if (!me.isHostCoHost()) {
            return 3;
        }
        if (priviledge < 1 || priviledge > 5) {
            return 2;
        }
        ConfMgr.getInstance().getConfStatusObj().setAttendeeChatPriviledge(priviledge);
        return 0;
    }

    /** A running meeting shows its chat's legal notice. */
    public boolean isMeetingChatLegalNoticeAvailable() {
        return ConfMgr.getInstance().getConfContext() != null;
    }

    public int getChatStatus(ZoomMeetingBridgeChatStatus status) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null) {
            return 1;
        }
        status.senderNodeId = me.getNodeId();
        return 0;
    }

    /**
     * Route 0 goes to everyone, 1 to the panelists and 4 to the waiting room; 2 (to an attendee)
     * and 3 go to user {@code userId}.
     */
    public int sendChatMessage(long userId, ZoomMeetingBridgeChatStatus status, String content, int route) {
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmUser sender = confMgr.getUserById(status.senderNodeId);
        if (sender == null) {
            return 1;
        }
        if (route == 0 || route == 1 || route == 4) {
            confMgr.sendChat(sender, route, content);
            return 0;
        }
        CmmUser receiver = confMgr.getUserById(userId);
        if (route != 2 && route != 3 || receiver == null) {
            return 2;
        }
        confMgr.sendChat(sender, userId, content);
        return 0;
    }
}
