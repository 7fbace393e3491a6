package us.zoom.confapp;

import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ZoomRaiseHandInWebinar;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;

import us.zoom.internal.event.SDKConfUIEventHandler;

/**
 * Stand-in for the native engine's conference status object of the running meeting: its lock,
 * who is host, and the phone call-out made through the meeting's own audio. A call-out reports
 * its status through conf command 112: 1 calling, then 8 cancelled when it is cancelled. Who
 * attendees may chat with starts at 1 (everyone); a change is raised as conf command 29.
 * The meeting's archiving (its options, and whether it runs) changes with conf command 195. The
 * user's answers to the join prompts go to the conference context. The stand-in's accounts have
 * no information barriers, show avatars, stream no meeting live and have no webinar lobby; a
 * cloud-recording check finds the account allowed, with room.
 */
public class SDKCmmConfStatus implements IDefaultConfStatus {
    public static final int CALL_OUT_CALLING = 1;
    public static final int CALL_OUT_CANCELLED = 8;

    private final ConfMgr confMgr;
    private int callOutStatus;
    private boolean callOutInProgress;
    private boolean locked;
    private int attendeeChatPriviledge = 1;
    private long meetingArchiveOptions;
    private boolean meetingArchiveInProgress;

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

    public boolean isMyself(long userId) {
        CmmUser me = confMgr.getMyself();
        return me != null && me.getNodeId() == userId;
    }

    /** No one holds the speaker role in the stand-in's meetings (see CmmUser). */
    public boolean isSpeaker(long userId) {
        return false;
    }

    @Override
    public boolean isConfConnected() {
        return confMgr.isConfConnected();
    }

    /** A webinar's raised hands; null in a meeting. */
    @Override
    public ZoomRaiseHandInWebinar getRaiseHandAPIObj() {
        CmmConfContext context = confMgr.getConfContext();
        return context != null && context.isWebinar() ? new ZoomRaiseHandInWebinar() : null;
    }

    @Override
    public void checkCMRPrivilege() {
        SDKConfUIEventHandler.getInstance().onCheckCMRPrivilege(0, true);
    }

    /** The user agrees to the join prompt (with its name, when it gave one), or leaves. */
    @Override
    public void onUserConfirmToJoin(boolean agree, String screenName) {
        CmmConfContext context = confMgr.getConfContext();
        if (context == null) {
            return;
        }
        if (!agree) {
            confMgr.leaveConf(true);
            return;
        }
        context.confirmJoin(screenName);
    }

    /** A wrong password is refused (the password validation result) and asked again. */
    @Override
    public void onUserInputPassword(String password, String screenName, boolean cancel) {
        CmmConfContext context = confMgr.getConfContext();
        if (context == null || cancel) {
            return;
        }
        if (password == null || !password.equals(context.getRawMeetingPassword())) {
            SDKConfUIEventHandler.getInstance().onJoinConfConfirmPasswordValidateResult(true, false);
            return;
        }
        context.confirmJoin(screenName);
    }

    @Override
    public void onUserConfirmVideoPrivacy(boolean agree) {
        CmmConfContext context = confMgr.getConfContext();
        if (context != null) {
            context.setNeedConfirmVideoPrivacy(false);
        }
    }

    @Override
    public boolean isShareDisabledByInfoBarrier() {
        return false;
    }

    @Override
    public boolean isAvatarAllowed() {
        return true;
    }

    @Override
    public boolean isShowRaiseHand() {
        CmmConfContext context = confMgr.getConfContext();
        return context != null && context.isWebinar();
    }

    @Override
    public boolean isLiveOn() {
        return false;
    }

    @Override
    public boolean isLobbyStart() {
        return false;
    }

    @Override
    public boolean isNDIBroadcasting() {
        return confMgr.getUserList().getNDIBroadcastingUserCount() > 0;
    }

    @Override
    public long getMeetingArchiveOptions() {
        return meetingArchiveOptions;
    }

    @Override
    public boolean isMeetingArchiveInProgress() {
        return meetingArchiveInProgress;
    }

    /** The account archives the meeting with {@code options}, or stops archiving it. */
    public void setMeetingArchive(boolean inProgress, long options) {
        meetingArchiveInProgress = inProgress;
        meetingArchiveOptions = options;
        SDKConfUIEventHandler.getInstance().onConfStatusChanged2(195, inProgress ? 1 : 0);
    }

    public void setMeetingArchiveInProgress(boolean inProgress) {
        setMeetingArchive(inProgress, meetingArchiveOptions);
    }

    @Override
    public boolean isCMRInConnecting() {
        return false;
    }
}
