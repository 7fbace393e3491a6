package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confmodule.core.ConfMgr;

/**
 * Stand-in for the native SDK participant helper (JNI): roles of the running meeting's users.
 */
public class ZoomMeetingSDKParticipantHelper {
    private static ZoomMeetingSDKParticipantHelper instance;

    public static synchronized ZoomMeetingSDKParticipantHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKParticipantHelper();
        }
        return instance;
    }

    public boolean isHostUser(long nodeId) {
        CmmUser user = ConfMgr.getInstance().getUserById(nodeId);
        return user != null && user.isHost();
    }

    public CmmUser getUserById(long nodeId) {
        return ConfMgr.getInstance().getUserById(nodeId);
    }

    /** Null outside a webinar, whose Q&A alone has buddies. */
    public ZoomQABuddy getQABuddyById(long nodeId) {
        CmmUser user = getUserById(nodeId);
        return user == null || !ConfMgr.getInstance().getConfContext().isWebinar() ? null : new ZoomQABuddy(user);
    }
}
