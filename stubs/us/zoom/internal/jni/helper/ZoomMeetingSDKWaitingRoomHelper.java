package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import java.util.Collections;

import us.zoom.internal.event.SDKConfUIEventHandler;

/**
 * Stand-in for the native SDK's waiting-room helper (JNI). Every running meeting has a waiting
 * room; its host or a co-host lets a waiting user in (the user leaves the waiting room and joins
 * the meeting), puts a participant other than a host or co-host there (the reverse), and sets
 * whether those who join wait there first. Result codes: 0 success, 2 invalid parameter (no such
 * user in the place the call needs), 3 no permission.
 */
public class ZoomMeetingSDKWaitingRoomHelper {
    private static ZoomMeetingSDKWaitingRoomHelper instance;

    public static synchronized ZoomMeetingSDKWaitingRoomHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKWaitingRoomHelper();
        }
        return instance;
    }

    public int admitToMeeting(long userId) {
        if (ConfMgr.getInstance().getHostedConfContext() == null) {
            return 3;
        }
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null || !user.inSilentMode()) {
            return 2;
        }
        user.setInSilentMode(false);
        SDKConfUIEventHandler.getInstance().onWaitingRoomUserLeftEvent(userId);
        SDKConfUIEventHandler.getInstance().onUserJoinEvent(Collections.singletonList(userId));
        return 0;
    }

    public int putInWaitingRoom(long userId) {
        if (ConfMgr.getInstance().getHostedConfContext() == null) {
            return 3;
        }
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null || user.inSilentMode() || user.isHostCoHost()) {
            return 2;
        }
        user.setInSilentMode(true);
        SDKConfUIEventHandler.getInstance().onUserLeftEvent(Collections.singletonList(userId));
        SDKConfUIEventHandler.getInstance().onWaitingRoomUserJoinEvent(userId);
        return 0;
    }

    public int enableWaitingRoomOnEntry(boolean enable) {
        CmmConfContext ctx = ConfMgr.getInstance().getHostedConfContext();
        if (ctx == null) {
            return 3;
        }
        ctx.waitingRoomOnEntry = enable;
        return 0;
    }

    public void isSupportWaitingRoom(boolean[] result) {
        result[0] = ConfMgr.getInstance().getConfContext() != null;
    }

    public void isWaitingRoomOnEntryFlagOn(boolean[] result) {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        result[0] = ctx != null && ctx.waitingRoomOnEntry;
    }
}
