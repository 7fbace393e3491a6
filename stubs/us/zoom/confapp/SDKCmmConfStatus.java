package us.zoom.confapp;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.jni.helper.ZoomMeetingSDKAudioHelper;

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

    /** 1 everyone, 2 all panelists (webinar), 3 the host only, 4 no one, 5 everyone publicly. */
    public int getAttendeeChatPriviledge() {
        return attendeeChatPriviledge;
    }

    public void setAttendeeChatPriviledge(int priviledge) {
        attendeeChatPriviledge = priviledge;
        SDKConfUIEventHandler.getInstance().onConfStatusChanged2(29, priviledge);
    }

    public int getLiveChannelsCount() {
        CmmConfContext ctx = confMgr.getConfContext();
        return ctx == null ? 0 : ctx.liveChannels.size();
    }

    public boolean isMyself(long userId) {
        CmmUser me = confMgr.getMyself();
        return me != null && me.getNodeId() == userId;
    }

    /** No one holds the speaker role in the stand-in's meetings (see CmmUser). */
    public boolean isSpeaker(long userId) {
        return false;
    }

    /** The local user hangs up the telephone audio (type 1) and is left with no audio. */
    public void leaveTelephonyAudio() {
        CmmUser me = confMgr.getMyself();
        if (me != null && me.getAudioStatusObj().getAudiotype() == 1) {
            ZoomMeetingSDKAudioHelper.getInstance().setMyAudioType(2);
        }
    }

    public void setConfLocked(boolean locked) {
        this.locked = locked;
    }

    /** Only the host may end the meeting for everyone. */
    public boolean canEndMeeting() {
        return isHost();
    }
}
