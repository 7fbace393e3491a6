package com.belrozo.videobox.premeeting;

import androidx.annotation.Nullable;

import com.belrozo.nydus.camera.ZMCameraMgr;
import com.belrozo.videobox.PollingInfo;
import com.belrozo.videobox.PollingManager;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.viewmodel.common.data.UserStatusEvent;
import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.util.PreferenceUtil;

import us.zoom.videomeetings.R;

/**
 * The running conference's state as the meeting's screens read it.
 */
public class ConfStateHelper {
    private ConfStateHelper() {
    }

    /** The live transcript's legal notice: the prompt's string id, then the explanation's. */
    public static int[] getLegalNoticeStringIds() {
        return new int[] {R.string.zm_legal_notice_question_live_transcript, R.string.zm_legal_notice_live_transcript};
    }

    /** No administrator's policy blocks joins in the stand-in's accounts. */
    public static boolean isJoinBlocked() {
        return false;
    }

    public static String getJoinBlockedInfo() {
        return null;
    }

    /** A meeting restricted to its organisation; no one signs in, so none is. */
    public static boolean isRestrictedMeeting() {
        return false;
    }

    /** The host and co-hosts may turn focus mode on. */
    public static boolean hasFocusModePermission() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && (me.isHost() || me.isCoHost());
    }

    /** Busy while the conference connects. */
    public static boolean isConfBusy() {
        return ConfMgr.getInstance().getConfStatus() == 2;
    }

    public static boolean isConfPaused() {
        return ConfMgr.getInstance().isConfPaused();
    }

    /** The camera start error of a device without a camera. */
    public static final int CAMERA_ERROR_NO_CAMERA = 1;

    @Nullable
    private static CmmUser myself() {
        return ConfContextHolder.getInstance().getDefaultConfInst().getMyself();
    }

    public static boolean isWebinar() {
        CmmConfContext context = ConfContextHolder.getInstance().getConfContext();
        return context != null && context.isWebinar();
    }

    public static boolean isMyselfUser(int instType, long userId) {
        return ConfContextHolder.getInstance().getUserRoster(instType).isMyself(userId);
    }

    public static boolean isMyselfEvent(UserStatusEvent event) {
        return isMyselfUser(event.getInstType(), event.getUserId());
    }

    public static boolean isMyselfHost() {
        CmmUser me = myself();
        return me != null && me.isHost();
    }

    public static boolean isMyselfCoHost() {
        CmmUser me = myself();
        return me != null && me.isCoHost();
    }

    /** The host or a co-host. */
    public static boolean isHostRole() {
        CmmUser me = myself();
        return me != null && me.isHostCoHost();
    }

    /** A webinar's attendee does not see who co-hosts. */
    public static boolean shouldIgnoreCoHostChange() {
        CmmUser me = myself();
        return me != null && me.isViewOnlyUser();
    }

    public static boolean isInWaitingRoom() {
        CmmUser me = myself();
        return me != null && me.inSilentMode();
    }

    /** The SDK's meetings let users in before their host, so no one waits for it. */
    public static boolean isWaitingForHost() {
        return false;
    }

    public static boolean isInConfState(int confStatus) {
        return ConfContextHolder.getInstance().getDefaultConfInst().getConfStatus() == confStatus;
    }

    /** Outside a connected conference its events concern no screen. */
    public static boolean shouldIgnoreConfEvents() {
        return !ConfContextHolder.getInstance().getDefaultConfInst().isConfConnected();
    }

    @Nullable
    public static ConfAppProtos.CmmAudioStatus getMyAudioStatus(int instType) {
        CmmUser me = ConfContextHolder.getInstance().getConfInst(instType).getMyself();
        return me == null ? null : me.getAudioStatusObj();
    }

    /** Connects the local user's audio over VoIP when it has none. */
    public static void handleAudioConnect(int instType) {
        ConfAppProtos.CmmAudioStatus audioStatus = getMyAudioStatus(instType);
        AudioSessionMgr audioSessionMgr = ConfContextHolder.getInstance().getAudioSessionMgr();
        if (audioStatus != null && audioStatus.getAudiotype() == 2 && audioSessionMgr != null) {
            audioSessionMgr.connectVoIP();
        }
    }

    /** A user who left, or a conference not connected, has no audio connection to check. */
    public static boolean shouldSkipAudioConnectCheck(int instType, long userId) {
        IConfInst confInst = ConfContextHolder.getInstance().getConfInst(instType);
        return !confInst.isConfConnected() || confInst.getUserById(userId) == null;
    }

    /** The user's setting: driving mode, which mutes the microphone while the phone drives. */
    public static boolean isDrivingModeEnabled() {
        return PreferenceUtil.readBooleanValue("driving_mode", false);
    }

    /** The SDK's meetings tell the caller when a 1:1 call is not answered. */
    public static boolean isCallPromptDisabled() {
        return false;
    }

    /** Starts recording the meeting to the cloud. */
    public static void startCmrRecording() {
        RecordMgr recordMgr = ConfContextHolder.getInstance().getDefaultConfInst().getRecordMgr();
        if (recordMgr != null) {
            recordMgr.startCloudRecording();
        }
    }

    /** A webinar's attendees are told of a recording as everyone is. */
    public static boolean isViewOnlyRecordingNoticeOn() {
        return true;
    }

    /** The camera cannot start on a device without one. */
    public static int getCameraStartError() {
        return ZMCameraMgr.getNumberOfCameras() == 0 ? CAMERA_ERROR_NO_CAMERA : 0;
    }

    public static boolean shouldSkipNDIBroadcastCheck() {
        return shouldIgnoreConfEvents();
    }

    /** The screen showed a poll; nothing else waits for it. */
    public static void onPollingStatusShown() {
    }

    /** The host set a share focus mode for the meeting. */
    public static boolean isShareFocusModeEnabled() {
        ShareSessionMgr shareObj = ConfContextHolder.getInstance().getDefaultShareObj();
        return shareObj != null && shareObj.getShareFocusMode() != 0;
    }

    /** Who owns the meeting's account: its host's name ("" when the meeting has none). */
    public static String getAccountOwnerInfo() {
        CmmConfContext context = ConfContextHolder.getInstance().getConfContext();
        String host = context == null ? null : context.getHostName();
        return host == null ? "" : host;
    }

    /** The meeting's name as the screens show it: its topic. */
    @Nullable
    public static String getConfDisplayName() {
        CmmConfContext context = ConfContextHolder.getInstance().getConfContext();
        return context == null ? null : context.getMeetingItem().getTopic();
    }

    /** The type of the poll the meeting shows now (3 a quiz), 0 with none. */
    public static int getPollingType() {
        PollingInfo poll = PollingManager.getInstance().getActivePolling();
        return poll == null ? 0 : poll.getPollingType();
    }

    /** The state of the poll the meeting shows now (3 its results shared), 0 with none. */
    public static int getPollingState() {
        PollingInfo poll = PollingManager.getInstance().getActivePolling();
        return poll == null ? 0 : poll.getPollingState();
    }

    /** Starts or stops the local user's recording of the meeting. */
    public static void setRecording(boolean recording) {
        IConfInst confInst = ConfContextHolder.getInstance().getDefaultConfInst();
        CmmUser me = confInst.getMyself();
        RecordMgr recordMgr = confInst.getRecordMgr();
        if (me != null && recordMgr != null) {
            recordMgr.setRecording(me, recording);
        }
    }
}
