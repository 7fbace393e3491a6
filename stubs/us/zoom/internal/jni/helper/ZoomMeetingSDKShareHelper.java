package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confmodule.core.ConfMgr;

/**
 * Stand-in for the native SDK's share helper (JNI), over the running meeting's ShareSessionMgr.
 * The local user shares by opening a send session and then starting the share. Only the host
 * may share while the share is locked or take over another's share, and only the host locks
 * it. Returns the engine's result codes: 0 success, 1 wrong usage (no meeting), 3 no
 * permission. The share status is 2 while the local user sends, 3 while another user shares,
 * 0 otherwise.
 */
public class ZoomMeetingSDKShareHelper {
    private static ZoomMeetingSDKShareHelper instance;

    public static synchronized ZoomMeetingSDKShareHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKShareHelper();
        }
        return instance;
    }

    private static ShareSessionMgr session() {
        return ConfMgr.getInstance().getShareObj();
    }

    public int getShareStatus() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null || session().getSharerId() == 0) {
            return 0;
        }
        return session().getSharerId() == me.getNodeId() ? 2 : 3;
    }

    public long getActiveShareUserId() {
        return session() == null ? 0 : session().getSharerId();
    }

    public void isShareLocked(boolean[] result) {
        result[0] = session() != null && session().isLocked();
    }

    public int lockShare() {
        return setLocked(true);
    }

    public int unlockShare() {
        return setLocked(false);
    }

    private int setLocked(boolean locked) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null) {
            return 1;
        } else if (!me.isHost()) {
            return 3;
        }
        session().setLocked(locked);
        return 0;
    }

    public int checkCanStartShare() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null) {
            return 1;
        }
        boolean othersShare = session().getSharerId() != 0 && session().getSharerId() != me.getNodeId();
        return me.isHost() || !session().isLocked() && !othersShare ? 0 : 3;
    }

    public int startShareSession() {
        int result = checkCanStartShare();
        if (result == 0) {
            session().setSendSessionOpen(true);
        }
        return result;
    }

    /** Starts sending through the open session; false without one. */
    public boolean startShare(boolean withAudio, boolean optimizeVideo) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null || !session().isSendSessionOpen()) {
            return false;
        }
        if (session().getSharerId() != me.getNodeId()) {
            session().begin(me, 0, 0);
        }
        return true;
    }

    /** Stops the local user's share; 0 once nothing of the local user's is shared. */
    public int stopShare() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null) {
            return 1;
        }
        if (session().getSharerId() == me.getNodeId()) {
            session().end();
        }
        session().setSendSessionOpen(false);
        return 0;
    }
}
