/*
 * Static helpers that take a user out of a conference and answer questions about its current
 * state. handleLeaveReason sorts a leave code into a branch. Each branch reports a code through
 * notifyConfLeaveReason, broadcasts a BroadcastEvent wrapping a LeaveReasonEvent, leaves the
 * conference and finishes ConfActivity. mapLeaveReason supplies the reported code, and leaveCall
 * or endCall do the closing. The class keeps no state of its own: the conference manager and
 * context come from the ConfContextHolder singleton, and the context may be null, so it is checked
 * wherever it is read.
 */
package com.belrozo.videobox.conference.model.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.broadcast.event.BroadcastEvent;
import com.belrozo.videobox.broadcast.event.leave.LeaveReasonEvent;
import com.belrozo.videobox.broadcast.event.leave.LeaveReasonWithLimitEvent;
import com.belrozo.videobox.broadcast.event.leave.LeaveReasonWithNetworkEvent;
import com.belrozo.videobox.core.conf.ConfAppDelegate;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.confapp.LeaveReasonErrorDesc;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.premeeting.ConfStateHelper;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;

import us.belrozo.mdm.MdmPolicyHelper;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;

@Instrumented
public class ZmMeetingHelper {
    private static final String TAG = "ZmMeetingHelper";

    /**
     * Same as the three-argument form with needMapReason false, so the default branch attaches no
     * error description.
     */
    public static void handleLeaveReason(@NonNull ConfActivity confActivity, int leaveReason) {
        handleLeaveReason(confActivity, leaveReason, false);
    }

    public static void handleLeaveReason(@NonNull ConfActivity confActivity, int leaveReason, boolean needMapReason) {
        // Read once up front and copied into whichever LeaveReasonEvent the chosen branch builds.
        boolean isNeedReportProblem = ConfContextHolder.getInstance().getConfMgr().isNeedReportProblem();
        switch (leaveReason) {
            // Codes 10 and 66 skip notifyConfLeaveReason and mapLeaveReason entirely, and the
            // conference is left before the activity finishes.
            case 10:
            case 66:
                ZMLog.i(TAG, "errorCode==" + leaveReason);
                ConfContextHolder.getInstance().getConfMgr().leaveConference();
                ZmPtBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(), new BroadcastEvent(16, new LeaveReasonEvent(isNeedReportProblem, leaveReason, null)));
                confActivity.finish(true);
                return;
            // Code 23 reports mapLeaveReason(23) = 29 as the string "29". It then only finishes
            // the activity, with no leaveConference call here.
            case 23:
                ZMLog.i(TAG, "leaveAndLogin");
                ConfContextHolder.getInstance().getConfMgr().notifyConfLeaveReason(String.valueOf(mapLeaveReason(leaveReason)), true, false);
                ZmPtBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(), new BroadcastEvent(16, new LeaveReasonEvent(isNeedReportProblem, leaveReason, null)));
                confActivity.finish(true);
                return;
            // The 72/73, 74/75 and 76 branches share the report, leave, broadcast and finish order
            // and differ only in broadcast type (23, 25, 24). None of these codes has an entry in
            // mapLeaveReason, so each reports "35".
            case 72:
            case 73:
                ZMLog.i(TAG, "panelist join failed");
                ConfContextHolder.getInstance().getConfMgr().notifyConfLeaveReason(String.valueOf(mapLeaveReason(leaveReason)), true, false);
                ConfContextHolder.getInstance().getConfMgr().leaveConference();
                ZmPtBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(), new BroadcastEvent(23, new LeaveReasonEvent(isNeedReportProblem, leaveReason, null)));
                confActivity.finish(true);
                return;
            case 74:
            case 75:
                ZMLog.i(TAG, "attendee join failed");
                ConfContextHolder.getInstance().getConfMgr().notifyConfLeaveReason(String.valueOf(mapLeaveReason(leaveReason)), true, false);
                ConfContextHolder.getInstance().getConfMgr().leaveConference();
                // Only this event carries the join-blocked flag and the join-blocked info from
                // ConfStateHelper.
                ZmPtBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(), new BroadcastEvent(25, new LeaveReasonEvent(isNeedReportProblem, leaveReason, null, ConfStateHelper.isJoinBlocked(), ConfStateHelper.getJoinBlockedInfo())));
                confActivity.finish(true);
                return;
            case 76:
                ZMLog.i(TAG, "e2e join policy");
                ConfContextHolder.getInstance().getConfMgr().notifyConfLeaveReason(String.valueOf(mapLeaveReason(leaveReason)), true, false);
                ConfContextHolder.getInstance().getConfMgr().leaveConference();
                ZmPtBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(), new BroadcastEvent(24, new LeaveReasonEvent(isNeedReportProblem, leaveReason, null)));
                confActivity.finish(true);
                return;
            // Every other code, including 9 and 1, ends here and closes through leaveCall, which
            // finishes the activity before leaving.
            default:
                IDefaultConfContext confContext = ConfContextHolder.getInstance().getConfContext();
                // needMapReason only decides whether the context's error description is fetched;
                // the reported code is mapped either way.
                LeaveReasonErrorDesc leaveReasonErrorDesc = (!needMapReason || confContext == null) ? null : confContext.getLeaveReasonErrorDesc();
                LeaveReasonEvent leaveReasonEvent = null;
                // With a null context, codes 9 and 1 fall back to the plain LeaveReasonEvent built
                // below instead of their subclasses.
                if (confContext != null) {
                    // Code 9 adds the participant limit. For a webinar with a non-empty
                    // live-stream URL, it also adds that URL.
                    if (leaveReason == 9) {
                        LeaveReasonWithLimitEvent leaveReasonWithLimitEvent = new LeaveReasonWithLimitEvent(isNeedReportProblem, leaveReason,
                                leaveReasonErrorDesc == null ? null : GsonInstrumentation.toJson(new Gson(), leaveReasonErrorDesc));
                        leaveReasonEvent = leaveReasonWithLimitEvent;
                        leaveReasonWithLimitEvent.setParticipantLimit(confContext.getParticipantLimit());
                        if (confContext.isWebinar()) {
                            String liveStreamViewUrl = confContext.getLiveStreamViewUrl();
                            if (!ZmStringUtils.isEmptyOrNull(liveStreamViewUrl)) {
                                leaveReasonWithLimitEvent.setLiveStreamViewUrl(liveStreamViewUrl);
                            }
                        }
                    } else if (leaveReason == 1) {
                        // Code 1 adds the last network error code read from the conference
                        // manager.
                        LeaveReasonWithNetworkEvent leaveReasonWithNetworkEvent = new LeaveReasonWithNetworkEvent(isNeedReportProblem, leaveReason,
                                leaveReasonErrorDesc == null ? null : GsonInstrumentation.toJson(new Gson(), leaveReasonErrorDesc));
                        leaveReasonEvent = leaveReasonWithNetworkEvent;
                        leaveReasonWithNetworkEvent.setLastNetworkErrorCode(ConfContextHolder.getInstance().getConfMgr().getLastNetworkErrorCode());
                    }
                }
                // The third flag is true only for code 1. For example, code 9 reports "13" with
                // false, and code 1 reports "14" with true.
                ConfContextHolder.getInstance().getConfMgr().notifyConfLeaveReason(String.valueOf(mapLeaveReason(leaveReason)), true, leaveReason == 1);
                // This fallback covers every other default code, and 9 or 1 without a context. The
                // description is serialized to JSON with Gson only when it was fetched.
                if (leaveReasonEvent == null) {
                    leaveReasonEvent = new LeaveReasonEvent(isNeedReportProblem, leaveReason,
                            leaveReasonErrorDesc != null ? GsonInstrumentation.toJson(new Gson(), leaveReasonErrorDesc) : null);
                }
                ZmPtBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(), new BroadcastEvent(16, leaveReasonEvent));
                leaveCall(confActivity);
                return;
        }
    }

    /**
     * Does nothing for a null activity. Otherwise it finishes the activity first and then leaves
     * the conference.
     */
    public static void leaveCall(@Nullable ConfActivity confActivity) {
        if (confActivity != null) {
            ZMLog.i(TAG, "leaveCall");
            confActivity.finish(true);
            ConfContextHolder.getInstance().getConfMgr().leaveConference();
        }
    }

    /**
     * Same shape as leaveCall, but calls endConference instead of leaveConference.
     */
    public static void endCall(@Nullable ConfActivity confActivity) {
        if (confActivity != null) {
            ZMLog.i(TAG, "endCall");
            confActivity.finish(true);
            ConfContextHolder.getInstance().getConfMgr().endConference();
        }
    }

    /**
     * Asks PTAppDelegation to move the meeting with the current meeting number and password. The
     * move is skipped when the context or meeting item is null, but leaveCall still runs.
     */
    public static void moveMeetingAndLeave(@Nullable ConfActivity confActivity) {
        IDefaultConfContext confContext = ConfContextHolder.getInstance().getConfContext();
        if (confContext != null) {
            MeetingInfoProtos.MeetingInfoProto meetingItem = confContext.getMeetingItem();
            if (meetingItem != null) {
                PTAppDelegation.getInstance().moveMeeting(false, meetingItem.getMeetingNumber(), meetingItem.getPassword());
            }
        }
        leaveCall(confActivity);
    }

    /**
     * Reports "10" when the conference status is 8 or 9 and "1" otherwise. These codes are passed
     * as they are, not through mapLeaveReason. It then closes through leaveCall, which does
     * nothing for a null activity.
     */
    public static void leaveMeeting(@Nullable ConfActivity confActivity) {
        int confStatus = ConfContextHolder.getInstance().getConfMgr().getConfStatus();
        if (confStatus == 8 || confStatus == 9) {
            ConfContextHolder.getInstance().getConfMgr().notifyConfLeaveReason(String.valueOf(10), true);
        } else {
            ConfContextHolder.getInstance().getConfMgr().notifyConfLeaveReason(String.valueOf(1), true);
        }
        leaveCall(confActivity);
    }

    /**
     * Same steps as leaveMeeting, but the activity is required to be non-null, so leaveCall always
     * closes it.
     */
    public static void leaveMeetingNow(@NonNull ConfActivity confActivity) {
        int confStatus = ConfContextHolder.getInstance().getConfMgr().getConfStatus();
        if (confStatus == 8 || confStatus == 9) {
            ConfContextHolder.getInstance().getConfMgr().notifyConfLeaveReason(String.valueOf(10), true);
        } else {
            ConfContextHolder.getInstance().getConfMgr().notifyConfLeaveReason(String.valueOf(1), true);
        }
        leaveCall(confActivity);
    }

    /**
     * The activity is only a guard: startDebrief runs when it is non-null, and it is not used
     * otherwise.
     */
    public static void startDebrief(@Nullable ConfActivity confActivity) {
        if (confActivity != null) {
            ConfContextHolder.getInstance().getConfMgr().startDebrief();
        }
    }

    /**
     * True only when the MDM policy is enabled, a context exists and reports the original host,
     * the meeting is not restricted, and the launch reason is not 11.
     */
    public static boolean canOriginalHostEnd() {
        IDefaultConfContext confContext = ConfContextHolder.getInstance().getConfContext();
        boolean isExcludedLaunchReason = false;
        boolean isAllowedOriginalHost = MdmPolicyHelper.isPolicyEnabled() && confContext != null && confContext.getOrginalHost();
        boolean isRestricted = ConfStateHelper.isRestrictedMeeting();
        if (confContext != null && confContext.getLaunchReason() == 11) {
            isExcludedLaunchReason = true;
        }
        if (!isAllowedOriginalHost || isRestricted || isExcludedLaunchReason) {
            return false;
        }
        return true;
    }

    /**
     * All seven conditions must hold. A null context returns false before any conference manager
     * call, because && short-circuits.
     */
    public static boolean isFocusModeAvailable() {
        IDefaultConfContext confContext = ConfContextHolder.getInstance().getConfContext();
        if (confContext != null && confContext.isEnableMeetingFocusMode() && ConfContextHolder.getInstance().getConfMgr().isMMRSupportMeetingFocusMode() && !ConfContextHolder.getInstance().getConfMgr().isFocusModeEnding() && ConfStateHelper.hasFocusModePermission() && !ConfStateHelper.isJoinBlocked() && !ConfStateHelper.isRestrictedMeeting()) {
            return true;
        }
        return false;
    }

    /**
     * False when no context exists.
     */
    public static boolean isInSilentMode() {
        IDefaultConfContext confContext = ConfContextHolder.getInstance().getConfContext();
        if (confContext != null && confContext.inSilentMode()) {
            return true;
        }
        return false;
    }

    /** Joining is allowed unless an administrator's policy blocks joins. */
    public static boolean isJoinCallAllowed() {
        return !ConfStateHelper.isJoinBlocked();
    }

    /**
     * Maps a leave reason code to the code reported via notifyConfLeaveReason.
     */
    public static int mapLeaveReason(int leaveReason) {
        // Codes without an entry, such as 10, 72 or 76, fall through to 35. For example, 66 gives
        // 32, 12 gives 23 and 15 gives 7.
        if (leaveReason == 12) {
            return 23;
        }
        if (leaveReason == 66) {
            return 32;
        }
        if (leaveReason == 3) {
            return 15;
        }
        if (leaveReason == 5) {
            return 22;
        }
        if (leaveReason == 6) {
            return 17;
        }
        if (leaveReason == 8) {
            return 18;
        }
        if (leaveReason == 9) {
            return 13;
        }
        if (leaveReason == 11) {
            return 16;
        }
        if (leaveReason == 1) {
            return 14;
        }
        if (leaveReason == 19) {
            return 24;
        }
        if (leaveReason == 20) {
            return 25;
        }
        if (leaveReason == 21) {
            return 26;
        }
        if (leaveReason == 22) {
            return 27;
        }
        if (leaveReason == 23) {
            return 29;
        }
        if (leaveReason == 13) {
            return 20;
        }
        if (leaveReason == 14) {
            return 21;
        }
        if (leaveReason == 15) {
            return 7;
        }
        if (leaveReason == 16) {
            return 31;
        }
        return 35;
    }

    /**
     * False until the conf app is ready. After that, it is true only when the conference is
     * neither busy nor paused.
     */
    public static boolean isMeetingInteractive() {
        boolean isInteractive = false;
        if (!ConfAppDelegate.getInstance().isConfAppReady()) {
            return false;
        }
        if (!ConfStateHelper.isConfBusy() && !ConfStateHelper.isConfPaused()) {
            isInteractive = true;
        }
        return isInteractive;
    }

    /**
     * Acts only when the activity is non-null, confNumber is non-zero and matches the current
     * context, the context is a call, and the launch reason is exactly 1; every other case does
     * nothing. The original host ends the call, and anyone else leaves it.
     */
    public static void leaveOrEndCall(@Nullable ConfActivity confActivity, long confNumber) {
        int launchReason;
        if (confActivity != null && confNumber != 0) {
            IDefaultConfContext confContext = ConfContextHolder.getInstance().getConfContext();
            // launchReason is assigned inside the condition, so it is only read once the context
            // and number checks have passed.
            if (confContext != null && confNumber == confContext.getConfNumber() && (launchReason = confContext.getLaunchReason()) > 0 && confContext.isCall()) {
                if (launchReason == 1) {
                    if (confContext.getOrginalHost()) {
                        endCall(confActivity);
                    } else {
                        leaveCall(confActivity);
                    }
                }
            }
        }
    }
}
