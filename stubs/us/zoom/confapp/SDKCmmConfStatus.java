package us.zoom.confapp;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ZoomRaiseHandInWebinar;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.jni.helper.ZoomMeetingSDKAudioHelper;

/**
 * Stand-in for the native engine's conference status object of the running meeting: its lock,
 * who is host, whom attendees may chat with (everyone, 1, until the host changes it; conf command
 * 29), a webinar's raised hands, whether a user broadcasts the meeting over NDI and the user's
 * answer to the NDI notice, the meeting's archiving (its options, and whether it runs; conf
 * command 195), and the phone call-out made through the meeting's own audio. A call-out reports
 * its status through conf command 112: 1 calling, then 8 cancelled when it is cancelled or hung
 * up. The user's answers to the join prompts go to the conference context, a password to ConfMgr's
 * join (confirmMeetingInfo). The stand-in's accounts have no information barriers, show avatars
 * and have no webinar lobby, and no one holds the speaker role (the meeting is live while its live
 * stream runs); a cloud-recording check finds the account allowed, with room.
 */
public class SDKCmmConfStatus implements IDefaultConfStatus {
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

    private long meetingArchiveOptions;

    private boolean meetingArchiveInProgress;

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

    /** The user's answer to the engine's meeting-info prompt (ConfMgr.confirmMeetingInfo). */
    @Override
    public void onUserInputPassword(String password, String screenName, boolean cancel) {
        CmmConfContext context = confMgr.getConfContext();
        if (context != null && !cancel) {
            confMgr.confirmMeetingInfo(password, screenName);
        }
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
        CmmConfContext context = confMgr.getConfContext();
        return context != null && context.liveStreamUrl != null;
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

    /** Hangs up the meeting's call to a phone. */
    @Override
    public boolean hangUp() {
        return cancelCallOut();
    }

    /** The user's answer to the NDI broadcast's privacy notice. */
    public void agreeNDIBroadcastDisclaimer(boolean agree) {
        CmmConfContext context = confMgr.getConfContext();
        if (context != null) {
            context.ndiBroadcastDisclaimerAgreed = agree;
        }
    }
}
