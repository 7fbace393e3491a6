package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confmodule.core.ConfMgr;

/**
 * Stand-in for the native SDK participant helper (JNI): the running meeting's users and their
 * roles, hands and names, whether participants may rename themselves and unmute themselves, and
 * the host key, through ConfMgr. Returns the engine's result codes (the SDK errors' ordinals). A
 * user's Q&A user id is the JID that the webinar's Q&A knows it by; its Q&A buddy exists in a
 * webinar only.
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

    public int makeHost(long nodeId) {
        return ConfMgr.getInstance().makeHost(nodeId);
    }

    public int assignCohost(long nodeId) {
        return ConfMgr.getInstance().setCohost(nodeId, true);
    }

    public int revokeCohost(long nodeId) {
        return ConfMgr.getInstance().setCohost(nodeId, false);
    }

    public int canBeCohost(long nodeId) {
        return ConfMgr.getInstance().canBeCohost(nodeId);
    }

    public int removeUser(long nodeId) {
        return ConfMgr.getInstance().expelUser(nodeId);
    }

    public int changeName(long nodeId, String name, boolean saveForNextMeetings) {
        return ConfMgr.getInstance().changeName(nodeId, name);
    }

    public int allowParticipantsToRename(boolean allowed) {
        return ConfMgr.getInstance().allowParticipantsToRename(allowed);
    }

    public void isParticipantsRenameAllowed(boolean[] out) {
        out[0] = ConfMgr.getInstance().isParticipantsRenameAllowed();
    }

    public int allowParticipantsToUnmuteSelf(boolean allowed) {
        return ConfMgr.getInstance().allowParticipantsToUnmuteSelf(allowed);
    }

    public boolean isParticipantsUnmuteSelfAllowed() {
        return ConfMgr.getInstance().isParticipantsUnmuteSelfAllowed();
    }

    public int raiseMyHand() {
        return ConfMgr.getInstance().raiseMyHand();
    }

    public int lowerHand(long nodeId) {
        return ConfMgr.getInstance().lowerHand(nodeId);
    }

    public int lowerAllHands() {
        return ConfMgr.getInstance().lowerAllHands();
    }

    public void canReclaimHost(boolean[] out) {
        out[0] = ConfMgr.getInstance().canReclaimHost();
    }

    public int reclaimHost() {
        return ConfMgr.getInstance().reclaimHost();
    }

    public int claimHostWithHostKey(String hostKey) {
        return ConfMgr.getInstance().claimHostWithHostKey(hostKey);
    }

    public String getMyQAUserId() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me == null ? null : ZoomQABuddy.jidOf(me.getNodeId());
    }

    public long getNodeIdByQAUserId(String qaUserId) {
        ZoomQABuddy buddy = getQABuddyByQAUserId(qaUserId);
        return buddy == null ? 0 : buddy.getNodeId();
    }

    public ZoomQABuddy getQABuddyByQAUserId(String qaUserId) {
        for (CmmUser user : ConfMgr.getInstance().getUsers()) {
            if (ZoomQABuddy.jidOf(user.getNodeId()).equals(qaUserId)) {
                return getQABuddyByNodeId(user.getNodeId());
            }
        }
        return null;
    }

    /** Null outside a webinar, whose Q&A alone has buddies. */
    public ZoomQABuddy getQABuddyByNodeId(long nodeId) {
        CmmUser user = getUserById(nodeId);
        return user == null || !ConfMgr.getInstance().getConfContext().isWebinar() ? null : new ZoomQABuddy(user);
    }
}
