package us.zoom.confapp;

import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.confapp.CmmUser;

import us.zoom.internal.event.SDKConfUIEventHandler;

/**
 * Stand-in for the native engine's conference status object of the running meeting: its lock,
 * who is host, whom attendees may chat with, and the phone call-out made through the meeting's
 * own audio. A call-out reports its status through conf command 112: 1 calling, then 8 cancelled
 * when it is cancelled. Attendees may chat with everyone (1) until the host changes it.
 */
public class SDKCmmConfStatus {
    public static final int CALL_OUT_CALLING = 1;
    public static final int CALL_OUT_CANCELLED = 8;

    private final ConfMgr confMgr;
    private int callOutStatus;
    private boolean callOutInProgress;
    private boolean locked;
    private int attendeeChatPriviledge = 1;

    public SDKCmmConfStatus(ConfMgr confMgr) {
        this.confMgr = confMgr;
    }

    public boolean inviteCallOutUser(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.trim().isEmpty() || callOutInProgress) {
            return false;
        }
        callOutInProgress = true;
        setCallOutStatus(CALL_OUT_CALLING);
        return true;
    }

    public boolean cancelCallOut() {
        if (!callOutInProgress) {
            return false;
        }
        callOutInProgress = false;
        setCallOutStatus(CALL_OUT_CANCELLED);
        return true;
    }

    private void setCallOutStatus(int status) {
        callOutStatus = status;
        SDKConfUIEventHandler.getInstance().onConfStatusChanged2(112, status);
    }

    public int getCallOutStatus() {
        return callOutStatus;
    }

    public boolean isCallOutInProgress() {
        return callOutInProgress;
    }

    public boolean isConfLocked() {
        return locked;
    }

    public boolean isHost() {
        CmmUser me = confMgr.getMyself();
        return me != null && me.isHost();
    }

    public void setConfLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isMyself(long nodeId) {
        CmmUser me = confMgr.getMyself();
        return me != null && me.getNodeId() == nodeId;
    }

    /** Only the host may end the meeting for everyone. */
    public boolean canEndMeeting() {
        return isHost();
    }

    public int getAttendeeChatPriviledge() {
        return attendeeChatPriviledge;
    }
}
