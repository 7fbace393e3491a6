/*
 * Turns conference callbacks into values on LiveData channels that the UI observes. These
 * callbacks are user and user-batch status changes, UI commands, conference status results and PT
 * custom events. Each override first offers the event to the superclass and stops with true if the
 * superclass handled it. Otherwise it picks a channel from one of the base getters by command
 * number or enum type and publishes a payload, or a plain true as a trigger. The owning
 * confViewModel is the shared link to sibling models (Q&A, webinar, leave), which some cases call
 * directly instead of publishing. The PT listener must be added through registerPTListener and is
 * removed again in onCleared.
 */
package com.belrozo.videobox.conference.viewmodel.common;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.broadcast.model.event.EmailInvitationEvent;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ZoomRaiseHandInWebinar;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMAskToLeaveIntentWrapper;
import com.belrozo.videobox.confapp.meeting.reaction.ZmEmojiReactionMgr;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.conference.model.data.BindTelResult;
import com.belrozo.videobox.conference.model.data.CmrPrivilegeResult;
import com.belrozo.videobox.conference.model.data.ConfStatusResult;
import com.belrozo.videobox.conference.model.helper.ZmMeetingHelper;
import com.belrozo.videobox.conference.model.integration.IntegrationLaunchInfo;
import com.belrozo.videobox.conference.model.integration.NoAnswerAction;
import com.belrozo.videobox.conference.model.integration.TimeoutDeclineAction;
import com.belrozo.videobox.conference.model.integration.UpgradeActionCodes;
import com.belrozo.videobox.conference.model.message.UICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.ui.dialog.WebinarRoleProgressDialog;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.common.data.AskToLeaveInfo;
import com.belrozo.videobox.conference.viewmodel.common.data.CoHostChangeInfo;
import com.belrozo.videobox.conference.viewmodel.common.data.HostChangeInfo;
import com.belrozo.videobox.conference.viewmodel.common.data.LobbyState;
import com.belrozo.videobox.conference.viewmodel.common.data.UserStatusEvent;
import com.belrozo.videobox.conference.viewmodel.common.data.UsersStatusEvent;
import com.belrozo.videobox.conference.viewmodel.common.data.WebinarReactionFeedback;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.core.conf.ConfAppDelegate;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.delegate.PTUIDelegation;
import com.belrozo.videobox.premeeting.ConfStateHelper;
import com.belrozo.videobox.premeeting.ShareUtils;

import java.util.List;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * 通用的状态变化、UI 命令等通知
 * 如果情况特殊，请添加新的 Model，不要在 CommonConfViewModel 里进行处理
 */
public class CommonConfViewModel extends ConfViewModelBase {

    /**
     * Held in a field so that the same instance is added in registerPTListener and removed in
     * onCleared. Only onPTAppCustomEvent is overridden; every other PT callback keeps
     * SimplePTUIListener's behaviour.
     */
    @NonNull
    private PTUI.IPTUIListener ptuiListener = new PTUI.SimplePTUIListener() {
        @Override
        public void onPTAppCustomEvent(int appId, long param) {
            // Only appId 1 is handled. Its param goes unchanged, boxed as a Long, to
            // PT_CUSTOM_EVENT_CALL_ERROR observers. Any other appId is ignored without a log.
            if (appId == 1) {
                // call failed
                ZmMutableLiveData<Long> liveData = getConfLiveData(ZmConfLiveDataType.PT_CUSTOM_EVENT_CALL_ERROR);
                if (liveData != null) {
                    liveData.setValue(param);
                } else {
                    // A missing channel is reported through ZmExceptionDumpUtils under the
                    // channel's name instead of being dropped silently.
                    ZmExceptionDumpUtils.throwNullPointException("PT_CUSTOM_EVENT_CALL_ERROR");
                }
            }
        }

    };

    /**
     * The owning view model passed here becomes confViewModel. Every sibling-model lookup in this
     * class goes through it.
     */
    public CommonConfViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    /**
     * Adds two sources of raised hands. The first is users in the active conference instance's
     * list whose raise-hand state is set. The second, only in a webinar whose status shows raise
     * hand, is the webinar raise-hand object's own count. For example, 2 raised users plus 3
     * raised webinar attendees gives 5. With no user list the result is 0 and the webinar source
     * is not consulted.
     */
    private int getRaisedHandCount() {
        int count = 0;
        CmmUserList userList = ConfContextHolder.getInstance().getActiveConfInst().getUserList();
        if (userList == null) {
            return count;
        }
        // getUserCount is read again on each pass, and null entries are skipped rather than
        // counted.
        for (int i = 0; i < userList.getUserCount(); i++) {
            CmmUser user = userList.getUserAt(i);
            if (user != null && user.getRaiseHandState()) {
                count++;
            }
        }
        // Outside a webinar, or when the status object is missing or hides raise hand, the
        // user-list count is returned as is.
        if (ConfStateHelper.isWebinar()) {
            IDefaultConfStatus statusAPI = ConfContextHolder.getInstance().getDefaultConfStatus();
            if (statusAPI != null && statusAPI.isShowRaiseHand()) {
                ZoomRaiseHandInWebinar raiseHandAPI =
                        ConfContextHolder.getInstance().getConfStatus().getRaiseHandAPIObj();
                // A missing raise-hand object returns the count already gathered, not 0.
                if (raiseHandAPI == null) {
                    return count;
                }
                count += raiseHandAPI.getRaisedHandCount();
            }
        }
        return count;
    }

    /**
     * Yields the name shown when exactly one hand is up. It returns null when either the user list
     * or the default status object is missing. Users in the list come first; webinar attendees are
     * checked only when no listed user has a hand raised.
     */
    @Nullable
    private String getFirstRaisedHandName() {
        CmmUserList userList = ConfContextHolder.getInstance().getActiveConfInst().getUserList();
        if (userList == null) {
            return null;
        }
        IDefaultConfStatus statusAPI = ConfContextHolder.getInstance().getDefaultConfStatus();
        if (statusAPI == null) {
            return null;
        }
        // List order decides the result: the first raised user found wins.
        for (int i = 0; i < userList.getUserCount(); i++) {
            CmmUser user = userList.getUserAt(i);
            if (user != null && user.getRaiseHandState()) {
                return user.getScreenName();
            }
        }
        ZoomRaiseHandInWebinar raiseHandAPI = ConfContextHolder.getInstance().getConfStatus().getRaiseHandAPIObj();
        if (raiseHandAPI == null) {
            return null;
        }
        // Only the attendee at index 0 is read. If that entry is null the method returns null,
        // even when later entries exist.
        List<ZoomQABuddy> raisedHandAttendees = raiseHandAPI.getRaisedHandAttendees();
        if (raisedHandAttendees != null && !raisedHandAttendees.isEmpty()) {
            ZoomQABuddy buddy = raisedHandAttendees.get(0);
            if (buddy != null) {
                return buddy.getName();
            }
        }
        return null;
    }

    /**
     * Runs for conference status command 51. It first asks the model registered under this class's
     * name in the owner to check the unencrypted-data prompt. It then publishes the current live
     * state on conf command channel 51. Without an owner it does nothing. When only channel 51 is
     * missing, the prompt check still happens.
     */
    private void refreshLiveState() {
        if (confViewModel == null) {
            return;
        }
        CommonConfViewModel model =
                (CommonConfViewModel) confViewModel.getConfModel(CommonConfViewModel.class.getName());
        if (model != null) {
            model.checkUnencryptedDataPrompt();
        }

        ZmMutableLiveData<Boolean> liveData = getConfCmdLiveData(51);
        if (liveData == null) {
            return;
        }

        // The value mirrors isLiveOn. A missing status object publishes false rather than leaving
        // the old value in place.
        IDefaultConfStatus statusAPI = ConfContextHolder.getInstance().getDefaultConfStatus();
        if (statusAPI != null && statusAPI.isLiveOn()) {
            liveData.setValue(true);
        } else {
            liveData.setValue(false);
        }
    }

    /**
     * Maps a single-user status command to a user command channel, carrying a UserStatusEvent
     * built from instType and userId. The action argument is only logged. Each listed command
     * returns true even when its channel or target model is absent. Unlisted commands return false
     * so the caller can treat the event as unhandled.
     */
    @Override
    public boolean onUserStatusChanged(int instType, int cmd, long userId, int action) {
        if (super.onUserStatusChanged(instType, cmd, userId, action)) {
            return true;
        }
        ZMLog.d(getTag(), "onUserStatusChanged instType=%d cmd=%d userId=%d userAction=%d", instType, cmd, userId,
                action);
        // Most cases key the channel by the command number itself. Commands 1, 41, 42, 45, 46, 50,
        // 91 and 92 use postValue, while 51, 60 to 62 and 94 use setValue.
        switch (cmd) {
            case 1:
                ZmMutableLiveData<UserStatusEvent> liveData1 = getUserCmdLiveData(1);
                if (liveData1 != null) {
                    liveData1.postValue(new UserStatusEvent(instType, userId));
                }
                break;
            case 41:
                ZmMutableLiveData<UserStatusEvent> liveData2 = getUserCmdLiveData(41);
                if (liveData2 != null) {
                    liveData2.postValue(new UserStatusEvent(instType, userId));
                }
                break;
            case 42:
                ZmMutableLiveData<UserStatusEvent> liveData3 = getUserCmdLiveData(42);
                if (liveData3 != null) {
                    liveData3.postValue(new UserStatusEvent(instType, userId));
                }
                break;
            case 45:
                ZmMutableLiveData<UserStatusEvent> liveData4 = getUserCmdLiveData(45);
                if (liveData4 != null) {
                    liveData4.postValue(new UserStatusEvent(instType, userId));
                }
                break;
            case 46:
                ZmMutableLiveData<UserStatusEvent> liveData5 = getUserCmdLiveData(46);
                if (liveData5 != null) {
                    liveData5.postValue(new UserStatusEvent(instType, userId));
                }
                break;
            case 50:
                ZmMutableLiveData<UserStatusEvent> liveData6 = getUserCmdLiveData(50);
                if (liveData6 != null) {
                    liveData6.postValue(new UserStatusEvent(instType, userId));
                }
                break;
            case 51:
                ZmMutableLiveData<UserStatusEvent> liveData7 = getUserCmdLiveData(51);
                if (liveData7 != null) {
                    liveData7.setValue(new UserStatusEvent(instType, userId));
                }
                break;
            // Commands 60, 61 and 62 all land on channel 60 with the same payload shape. An
            // observer of that channel cannot tell from the event which of the three occurred.
            case 60:
            case 61:
            case 62:
                ZmMutableLiveData<UserStatusEvent> liveData8 = getUserCmdLiveData(60);
                if (liveData8 != null) {
                    liveData8.setValue(new UserStatusEvent(instType, userId));
                }
                break;
            // Command 72 publishes nothing. If both the owner and ConfQAViewModel exist, it calls
            // onUserInfoChanged on that model, and the call still reports handled.
            case 72:
                if (confViewModel != null) {
                    ConfQAViewModel questionAnswerModel =
                            (ConfQAViewModel) confViewModel.getConfModel(ConfQAViewModel.class.getName());
                    if (questionAnswerModel != null) {
                        questionAnswerModel.onUserInfoChanged();
                    }
                }
                break;
            // Command 27 ignores the user fields and only signals a toolbar refresh with true.
            case 27:
                ZmMutableLiveData<Boolean> toolbarLiveData = getConfLiveData(ZmConfLiveDataType.REFRESH_TOOLBAR);
                if (toolbarLiveData != null) {
                    toolbarLiveData.setValue(true);
                }
                break;
            case 91:
                ZmMutableLiveData<UserStatusEvent> liveData09 = getUserCmdLiveData(91);
                if (liveData09 != null) {
                    liveData09.postValue(new UserStatusEvent(instType, userId));
                }
                break;
            case 92:
                ZmMutableLiveData<UserStatusEvent> liveData10 = getUserCmdLiveData(92);
                if (liveData10 != null) {
                    liveData10.postValue(new UserStatusEvent(instType, userId));
                }
                break;
            case 94:
                ZmMutableLiveData<UserStatusEvent> liveData11 = getUserCmdLiveData(94);
                if (liveData11 != null) {
                    liveData11.setValue(new UserStatusEvent(instType, userId));
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * The superclass registers its listeners first, then this class's ptuiListener is added. It is
     * paired with the removal in onCleared.
     */
    @Override
    public void registerPTListener() {
        super.registerPTListener();
        PTUIDelegation.getInstance().addPTUIListener(ptuiListener);
    }

    /**
     * Sets conf command channel 181 to true only when the event concerns the local user. It then
     * recomputes the raise-hand tip whoever the event is about.
     */
    public void onCallEvent(@NonNull UserStatusEvent userEvent) {
        if (ConfStateHelper.isMyselfUser(userEvent.getInstType(), userEvent.getUserId())) {
            ZmMutableLiveData<Boolean> liveData = getConfCmdLiveData(181);
            if (liveData != null) {
                liveData.setValue(true);
            }
        }
        updateRaiseHandTip();
    }

    /**
     * Builds a new LobbyState on every call. The webinar flag is always filled in. showLobby ends
     * true only when joining a call is allowed, the default status exists and the lobby has
     * started, and then only if this is not a webinar where myself is null or view-only without
     * talk rights. Trace: in a webinar with the lobby started and a view-only self who cannot
     * talk, the flag is set true, then false. The same user in a non-webinar meeting keeps true.
     */
    @NonNull
    public LobbyState getLobbyState() {
        LobbyState lobbyState = new LobbyState();
        lobbyState.setWebinar(ConfStateHelper.isWebinar());
        if (ZmMeetingHelper.isJoinCallAllowed()) {
            IConfInst confInstAPI = ConfContextHolder.getInstance().getDefaultConfInst();
            IDefaultConfStatus statusAPI = ConfContextHolder.getInstance().getDefaultConfStatus();
            // Returning here leaves showLobby at LobbyState's default, with the webinar flag
            // already set.
            if (statusAPI == null) {
                return lobbyState;
            }
            if (statusAPI.isLobbyStart()) {
                lobbyState.setShowLobby(true);
                CmmUser self;
                // By short-circuit, myself is fetched only for webinars. A null myself hides the
                // lobby.
                if (lobbyState.isWebinar() && ((self = confInstAPI.getMyself()) == null || (self.isViewOnlyUser()
                        && !self.isViewOnlyUserCanTalk()))) {
                    lobbyState.setShowLobby(false);
                }
            }
        }
        return lobbyState;
    }

    /**
     * Writes false to the same UI channel that the PREPARE_ENTER_PICTURE_IN_PICTURE command sets
     * to true. Observers therefore see the prepare state cleared.
     */
    public void resetPictureInPicture() {
        ZmMutableLiveData<Boolean> liveData = getUICmdLiveData(ZmConfUICmdType.PREPARE_ENTER_PICTURE_IN_PICTURE);
        if (liveData != null) {
            liveData.setValue(false);
        }
    }

    /**
     * Only ever publishes true, and only when the default context exists and reports the prompt
     * enabled. Observers get a trigger, never an explicit false.
     */
    public void checkUnencryptedDataPrompt() {
        IDefaultConfContext confContextAPI = ConfContextHolder.getInstance().getDefaultConfContext();
        if (confContextAPI != null && confContextAPI.isUnencryptedDataPromptEnabled()) {
            ZmMutableLiveData<Boolean> liveData = getConfLiveData(ZmConfLiveDataType.ON_UNENCRYPTED_CHANGE);
            if (liveData != null) {
                liveData.setValue(true);
            }
        }
    }

    /**
     * Publishes the raise-hand tip text on SHOW_RAISE_HAND_TIP, or null to hide it. A host or
     * co-host sees the conference-wide raised hands; any other user sees only their own. myself
     * comes from the normal conference instance. If it is null the method returns without writing,
     * so the previous tip stays.
     */
    public void updateRaiseHandTip() {
        CmmUser myself = ConfContextHolder.getInstance().getConfInst(CmmConfContext.CONF_INST_NORMAL).getMyself();
        if (myself == null) {
            return;
        }
        ZmMutableLiveData<String> liveData = getDialogLiveData(ZmConfDialogLiveDataType.SHOW_RAISE_HAND_TIP);
        if (myself.isHostCoHost()) {
            // For host or co-host the count decides the text. A count of 0 publishes null. A count
            // of 1 publishes the first raised name. Any higher count publishes the count in
            // parentheses, so 3 raised hands gives "(3)".
            int totalCount = getRaisedHandCount();
            if (totalCount == 0) {
                //don't show
                if (liveData != null) {
                    liveData.setValue(null);
                }
                return;
            }
            // The name is looked up even when a count above 1 will replace it. With a count of 1
            // and no name found, null is published, which observers see the same as hiding.
            String name = getFirstRaisedHandName();
            if (totalCount != 1) {
                //rely on total count
                name = "(" + totalCount + ")";
            }

            if (liveData != null) {
                liveData.setValue(name);
            }
        } else {
            // A non-host whose own hand is down gets null. Other users' raised hands never reach a
            // non-host through this tip.
            if (!myself.getRaiseHandState()) {
                // don't show
                if (liveData != null) {
                    liveData.setValue(null);
                }
                return;
            }
            // show my raised hand.
            if (liveData != null) {
                liveData.setValue(ZmStringUtils.safeString(myself.getScreenName()));
            }
        }
    }

    /**
     * Removes the listener before the superclass clears, mirroring the order used in
     * registerPTListener.
     */
    @Override
    public void onCleared() {
        PTUIDelegation.getInstance().removePTUIListener(ptuiListener);
        super.onCleared();
    }

    /**
     * Batch counterpart of onUserStatusChanged. Only commands 15 and 16 are handled, and both go
     * to channel 16 with the full id list and instType. isLargeGroup is only logged.
     */
    @Override
    public boolean onUsersStatusChanged(int instType, boolean isLargeGroup, int cmd, @NonNull List<Long> userList) {
        if (super.onUsersStatusChanged(instType, isLargeGroup, cmd, userList)) {
            return true;
        }
        ZMLog.d(getTag(), "onUsersStatusChanged instType=%d isLargeGroup=%b userCmd=%d userIds size=%d", instType,
                isLargeGroup, cmd, userList.size());
        switch (cmd) {
            case 15:
            case 16:
                ZmMutableLiveData<UsersStatusEvent> liveData = getUserCmdLiveData(16);
                // The event is published only while the channel has active observers. Otherwise it
                // is dropped, yet the method still returns true.
                if (liveData != null && liveData.hasActiveObservers()) {
                    liveData.setValue(new UsersStatusEvent(instType, userList));
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Does nothing while the conference is not connected. The event's contents are not read;
     * HostChangeInfo is rebuilt from the local user's current roles. canChangeHost becomes true
     * only for a host in a non-E2E meeting with at least two clients counted. For example, a host
     * plus one other client gives 2 and true, while the same pair in an E2E meeting gives false.
     */
    public void onHostChanged(@NonNull UserStatusEvent data) {
        if (!ConfContextHolder.getInstance().getConfStatus().isConfConnected()) {
            return;
        }
        CmmUser myself = ConfContextHolder.getInstance().getConfInst(CmmConfContext.CONF_INST_NORMAL).getMyself();
        boolean isHost = myself != null && myself.isHost();
        boolean isCoHost = myself != null && myself.isCoHost();
        IDefaultConfContext confContextAPI = ConfContextHolder.getInstance().getDefaultConfContext();
        boolean isE2E = confContextAPI != null && confContextAPI.isE2EEncMeeting();

        HostChangeInfo hostChangeModel = new HostChangeInfo();
        hostChangeModel.setCoHost(isCoHost);
        hostChangeModel.setHost(isHost);
        // The count comes from the active instance and leaves out users on hold. A host whose only
        // other participants are on hold therefore falls below 2.
        int userCount = ConfContextHolder.getInstance().getActiveConfInst().getClientWithoutOnHoldUserCount(true);

        if (userCount >= 2 && isHost && !isE2E) {
            hostChangeModel.setCanChangeHost(true);
        }
        ZmMutableLiveData<HostChangeInfo> liveData = getConfLiveData(ZmConfLiveDataType.HOST_CHANGE);
        if (liveData != null) {
            liveData.setValue(hostChangeModel);
        }

    }


    /**
     * Dispatches UI commands by enum type. Payloads are checked with instanceof before casting, so
     * a payload of the wrong type is ignored and the command is still reported handled. The
     * exception is CONF_CMD_STATUS_CHANGED, whose result comes from onConfStatusChanged, or is
     * false for a wrong payload. Unlisted types return false.
     */
    @Override
    public <T> boolean handleUICommand(@NonNull UICommand<T> msg, @Nullable T data) {
        if (super.handleUICommand(msg, data)) {
            return true;
        }
        ZmConfUICmdType type = msg.getCmdInfo().getType();
        ZMLog.d(getTag(), "handleUICommand type=%s", type.name());
        switch (type) {
            // A non-Integer payload is ignored and the command still counts as handled.
            case PT_ASK_TO_LEAVE:
                if (data instanceof Integer) {
                    onAskToLeave((Integer) data);
                }
                return true;
            // Nothing is published when call prompts are disabled or the default context is
            // missing. Otherwise observers receive the one-on-one buddy's screen name.
            case CALL_TIME_OUT:
                if (ConfStateHelper.isCallPromptDisabled()) {
                    return true;
                }
                IDefaultConfContext confContextAPI = ConfContextHolder.getInstance().getDefaultConfContext();
                if (confContextAPI == null) {
                    return true;
                }
                ZmMutableLiveData<String> liveData = getUICmdLiveData(ZmConfUICmdType.CALL_TIME_OUT);
                if (liveData != null) {
                    liveData.setValue(confContextAPI.get1On1BuddyScreeName());
                }
                return true;
            case DEVICE_STATUS_CHANGED:
                if (data instanceof ConfStatusResult) {
                    ZmMutableLiveData<ConfStatusResult> liveData3 =
                            getUICmdLiveData(ZmConfUICmdType.DEVICE_STATUS_CHANGED);
                    if (liveData3 != null) {
                        liveData3.setValue((ConfStatusResult) data);
                    }
                }
                return true;
            // This is the one case whose return depends on the payload. A wrong type, or a status
            // command that onConfStatusChanged does not recognise, yields false.
            case CONF_CMD_STATUS_CHANGED:
                if (data instanceof ConfStatusResult) {
                    return onConfStatusChanged((ConfStatusResult) data);
                }
                return false;
            // Any Boolean payload first dismisses a showing role-progress dialog. Only true is
            // then forwarded, so observers of this channel never get false from here.
            case CHANGE_WEBINAR_ROLE_RECEIVE:
                if (data instanceof Boolean) {
                    WebinarRoleProgressDialog.dismissIfShowing();
                    if (!(Boolean) data) {
                        return true;
                    }

                    ZmMutableLiveData<Boolean> zmMutableLiveData =
                            getUICmdLiveData(ZmConfUICmdType.CHANGE_WEBINAR_ROLE_RECEIVE);
                    if (zmMutableLiveData != null) {
                        zmMutableLiveData.setValue((Boolean) data);
                    }
                }
                return true;
            // A value of 0 is swallowed; any other integer is forwarded unchanged.
            case UPGRADE_THIS_FREE_MEETING:
                if (data instanceof Integer) {
                    int intValue = (Integer) data;
                    if (intValue == 0) {
                        return true;
                    }
                    ZmMutableLiveData<Integer> upgradeLiveData =
                            getUICmdLiveData(ZmConfUICmdType.UPGRADE_THIS_FREE_MEETING);
                    if (upgradeLiveData != null) {
                        upgradeLiveData.setValue(intValue);
                    }
                }
                return true;
            // A nonzero result shows the privilege error dialog. A zero result with available
            // storage starts cloud recording directly and publishes nothing. A zero result with no
            // storage shows the full-storage dialog. Status command 75 with value 11 in
            // onConfStatusChanged is what calls checkCMRPrivilege.
            case CHECK_CMR_PRIVILEGE:
                if (data instanceof CmrPrivilegeResult) {
                    CmrPrivilegeResult result = (CmrPrivilegeResult) data;
                    if (result.getResult() != 0) {
                        ZmMutableLiveData<Boolean> liveData1 =
                                getDialogLiveData(ZmConfDialogLiveDataType.SHOW_CHECK_CMRPRIVILEGE_ERROR_MESSAGE);
                        if (liveData1 != null) {
                            liveData1.setValue(true);
                        }
                        return true;
                    }
                    if (result.isStorageAvailable()) {
                        ConfStateHelper.startCmrRecording();
                    } else {
                        ZmMutableLiveData<Boolean> liveData2 =
                                getDialogLiveData(ZmConfDialogLiveDataType.SHOW_CMR_FULL_STORAGE_DIALOG);
                        if (liveData2 != null) {
                            liveData2.setValue(true);
                        }
                    }
                }
                return true;
            // The payload is ignored; true is published as a trigger.
            case SUSPEND_MEETING_RECEIVED:
                ZmMutableLiveData<Boolean> suspendMeetingLiveData =
                        getUICmdLiveData(ZmConfUICmdType.SUSPEND_MEETING_RECEIVED);
                if (suspendMeetingLiveData != null) {
                    suspendMeetingLiveData.setValue(true);
                }
                return true;
            // A null or empty address is swallowed; only a non-empty string reaches observers.
            case PT_INVITATION_SENT:
                if (data instanceof String) {
                    String externalEmail = (String) data;
                    if (ZmStringUtils.isEmptyOrNull(externalEmail)) {
                        return true;
                    }

                    ZmMutableLiveData<String> emailInviteLiveData =
                            getUICmdLiveData(ZmConfUICmdType.PT_INVITATION_SENT);
                    if (emailInviteLiveData != null) {
                        emailInviteLiveData.setValue(externalEmail);
                    }
                }
                return true;
            // Emoji reactions skip LiveData and go straight to the video emoji controller of the
            // ZmEmojiReactionMgr singleton.
            case NEW_EMOJI_REACTION_RECEIVED:
                if (data instanceof UserStatusEvent) {
                    ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl()
                            .dispatchEmojiReactionEvent((UserStatusEvent) data);
                }
                return true;
            case PT_COMMON_EVENT:
                if (data instanceof EmailInvitationEvent) {
                    EmailInvitationEvent emailInvitationEvent = (EmailInvitationEvent) data;
                    ZmMutableLiveData<EmailInvitationEvent> emailInviteLiveData =
                            getUICmdLiveData(ZmConfUICmdType.PT_COMMON_EVENT);
                    if (emailInviteLiveData != null) {
                        emailInviteLiveData.setValue(emailInvitationEvent);
                    }
                }
                return true;
            case HOST_BIND_TEL_NOTIFICATION:
                if (data instanceof BindTelResult) {
                    ZmMutableLiveData<BindTelResult> bindTelLiveData =
                            getUICmdLiveData(ZmConfUICmdType.HOST_BIND_TEL_NOTIFICATION);
                    if (bindTelLiveData != null) {
                        bindTelLiveData.setValue((BindTelResult) data);
                    }
                }
                return true;
            case DOWNLOAD_TEMP_VB_STATUS:
                if (data instanceof Integer) {
                    ZmMutableLiveData<Integer> downloadTempVBLiveData =
                            getUICmdLiveData(ZmConfUICmdType.DOWNLOAD_TEMP_VB_STATUS);
                    if (downloadTempVBLiveData != null) {
                        downloadTempVBLiveData.setValue((Integer) data);
                    }
                }
                return true;
            // The payload is ignored; observers only get true as a signal to re-read settings.
            case SETTING_STATUS_CHANGED:
                ZmMutableLiveData<Boolean> settingStatusChangedLiveData =
                        getUICmdLiveData(ZmConfUICmdType.SETTING_STATUS_CHANGED);
                if (settingStatusChangedLiveData != null) {
                    settingStatusChangedLiveData.setValue(true);
                }
                return true;
            case BACKSPLASH_DOWNLOAD_RESULT:
                if (data instanceof Boolean) {
                    ZmMutableLiveData<Boolean> backsplashDownloadResultLiveData =
                            getUICmdLiveData(ZmConfUICmdType.BACKSPLASH_DOWNLOAD_RESULT);
                    if (backsplashDownloadResultLiveData != null) {
                        backsplashDownloadResultLiveData.setValue((Boolean) data);
                    }
                }
                return true;
            case SHOW_OR_HIDE_WEBINAR_EMOJI_SENDING_PANEL:
                if (data instanceof Boolean) {
                    ZmMutableLiveData<Boolean> showOrHideWebinarEmojiSendingPanelLiveData =
                            getUICmdLiveData(ZmConfUICmdType.SHOW_OR_HIDE_WEBINAR_EMOJI_SENDING_PANEL);
                    if (showOrHideWebinarEmojiSendingPanelLiveData != null) {
                        showOrHideWebinarEmojiSendingPanelLiveData.setValue((Boolean) data);
                    }
                }
                return true;
            case SHOW_OR_HIDE_BULLET_EMOJI_VIEW:
                if (data instanceof Boolean) {
                    ZmMutableLiveData<Boolean> showOrHideBulletViewLiveData =
                            getUICmdLiveData(ZmConfUICmdType.SHOW_OR_HIDE_BULLET_EMOJI_VIEW);
                    if (showOrHideBulletViewLiveData != null) {
                        showOrHideBulletViewLiveData.setValue((Boolean) data);
                    }
                }
                return true;
            case SHOW_WEBINAR_REACTION_SELF_FEEDBACK:
                if (data instanceof WebinarReactionFeedback) {
                    ZmMutableLiveData<WebinarReactionFeedback> showWebinarReactionLiveData =
                            getUICmdLiveData(ZmConfUICmdType.SHOW_WEBINAR_REACTION_SELF_FEEDBACK);
                    if (showWebinarReactionLiveData != null) {
                        showWebinarReactionLiveData.setValue((WebinarReactionFeedback) data);
                    }
                }
                return true;
            case STOP_CHANGE_WEBINAR_ROLE:
                ZmMutableLiveData<Boolean> stopChangeWebinarRoleLiveData =
                        getUICmdLiveData(ZmConfUICmdType.STOP_CHANGE_WEBINAR_ROLE);
                if (stopChangeWebinarRoleLiveData != null) {
                    stopChangeWebinarRoleLiveData.setValue(true);
                }
                return true;
            // Sets the channel to true. resetPictureInPicture writes false to the same channel.
            case PREPARE_ENTER_PICTURE_IN_PICTURE:
                ZmMutableLiveData<Boolean> prepareEnterPictureInPictureLiveData =
                        getUICmdLiveData(ZmConfUICmdType.PREPARE_ENTER_PICTURE_IN_PICTURE);
                if (prepareEnterPictureInPictureLiveData != null) {
                    prepareEnterPictureInPictureLiveData.setValue(true);
                }
                return true;
            // Unlike the neighbouring cases, this value goes to a conf LiveData channel rather
            // than a UI command channel.
            case ON_IDP_VERIFY_RESULT:
                if (data instanceof Integer) {
                    ZmMutableLiveData<Integer> idpLiveData = getConfLiveData(ZmConfLiveDataType.ON_IDP_VERIFY_RESULT);
                    if (idpLiveData != null) {
                        idpLiveData.setValue((Integer) data);
                    }
                }
                return true;
            // Only the payload's type is checked; its Boolean value is never read. The work is a
            // direct refresh call on ConfWebinarViewModel, skipped when the owner or that model is
            // missing.
            case ON_REFRESH_PRESENTING_AND_WATCHWEBINAR:
                if (data instanceof Boolean) {
                    if (confViewModel != null) {
                        ConfWebinarViewModel model =
                                (ConfWebinarViewModel) confViewModel.getConfModel(ConfWebinarViewModel.class.getName());
                        if (model != null) {
                            model.refreshPresentingAndWatchWebinar();
                        }
                    }
                }
                return true;
            case ON_ATTENDEE_USER_LIST_CHANGE:
                if (data instanceof Boolean) {
                    if (confViewModel != null) {
                        ConfWebinarViewModel model =
                                (ConfWebinarViewModel) confViewModel.getConfModel(ConfWebinarViewModel.class.getName());
                        if (model != null) {
                            model.onAttendeeUserListChanged();
                        }
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * upgradeStatus 1 counts as upgradable. If it is upgradable and the context confirms this
     * meeting can be upgraded, the free-meeting alert is hidden by writing false. In every other
     * case the payer reminder dialog gets canUpgrade. For example, status 1 with a null context
     * gives a reminder with true, and status 0 gives a reminder with false.
     */
    public void showFreeMeetingDialog(long upgradeStatus) {
        boolean canUpgrade = (upgradeStatus == 1);
        IDefaultConfContext confContextAPI = ConfContextHolder.getInstance().getDefaultConfContext();
        if (canUpgrade && confContextAPI != null && confContextAPI.canUpgradeThisFreeMeeting()) {
            ZmMutableLiveData<Boolean> zmMutableLiveData =
                    getDialogLiveData(ZmConfDialogLiveDataType.SHOW_ALERT_FREE_MEETING_DIALOG);
            if (zmMutableLiveData != null) {
                zmMutableLiveData.setValue(false);
            }
        } else {
            ZmMutableLiveData<Boolean> zmMutableLiveData =
                    getDialogLiveData(ZmConfDialogLiveDataType.SHOW_PAYER_REMINDER_DIALOG);
            if (zmMutableLiveData != null) {
                zmMutableLiveData.setValue(canUpgrade);
            }
        }
    }

    /**
     * Every result is first published to the spoken-accessibility channel, including commands this
     * switch does not know and that end with false. The switch then routes by command, mostly to
     * the conf command channel of the same number. A few commands go to dialog channels or call
     * other methods.
     */
    private boolean onConfStatusChanged(@NonNull ConfStatusResult result) {
        ZMLog.i(getTag(), "onConfStatusChanged2, result=%s", result.toString());
        ZmMutableLiveData<ConfStatusResult> liveData =
                getConfLiveData(ZmConfLiveDataType.PROCESS_SPOKEN_ACCESSIBILITY_FOR_CONF_CMD);
        if (liveData != null) {
            liveData.setValue(result);
        }

        // Commands 2, 177, 114 and 78 forward the Long value. Commands 28, 80 and 82 publish
        // whether the value equals 1, and 140 publishes whether it equals 0. The remaining channel
        // cases publish true.
        switch (result.getCmd()) {
            case 1: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(1);
                if (cmdLiveData != null) {
                    cmdLiveData.setValue(true);
                }
                break;
            }
            case 2: {
                ZmMutableLiveData<Long> cmdLiveData = getConfCmdLiveData(2);
                if (cmdLiveData != null) {
                    cmdLiveData.setValue(result.getValue());
                }
                break;
            }
            case 8: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(8);
                if (cmdLiveData != null) {
                    cmdLiveData.setValue(true);
                }
                break;
            }
            case 9: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(9);
                if (cmdLiveData != null) {
                    cmdLiveData.postValue(true);
                }
                break;
            }
            case 177: {
                ZmMutableLiveData<Long> cmdLiveData = getConfCmdLiveData(177);
                if (cmdLiveData != null) {
                    cmdLiveData.postValue(result.getValue());
                }
                break;
            }
            case 178: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(178);
                if (cmdLiveData != null) {
                    cmdLiveData.postValue(true);
                }
                break;
            }
            case 217: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(217);
                if (cmdLiveData != null) {
                    cmdLiveData.setValue(true);
                }
                break;
            }
            case 218: {
                ZmMutableLiveData<Boolean> debriefChangedLiveData = getConfCmdLiveData(218);
                ZMLog.i(getTag(), "onConfStatusChanged2, CMD_CONF_DEBRIEF_STATUS_CHANGED=%s");
                if (debriefChangedLiveData != null) {
                    debriefChangedLiveData.postValue(true);
                }
                break;
            }
            case 25: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(25);
                if (cmdLiveData != null) {
                    cmdLiveData.setValue(true);
                }
                break;
            }
            // Besides publishing value == 1, command 28 asks ConfWebinarViewModel to refresh the
            // webinar status and then the presenting and watching state, in that order.
            case 28: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(28);
                if (cmdLiveData != null) {
                    cmdLiveData.setValue(result.getValue() == 1L);
                }
                if (confViewModel != null) {
                    ConfWebinarViewModel model =
                            (ConfWebinarViewModel) confViewModel.getConfModel(ConfWebinarViewModel.class.getName());
                    if (model != null) {
                        model.refreshWebinarStatus();
                        model.refreshPresentingAndWatchWebinar();
                    }
                }
                break;
            }
            case 33: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(33);
                // Commands 33 and 222 publish only while the channel has active observers;
                // otherwise the signal is dropped.
                if (cmdLiveData != null && cmdLiveData.hasActiveObservers()) {
                    cmdLiveData.setValue(true);
                }
                break;
            }
            case 39: {
                ZmMutableLiveData<Boolean> autoShowDeviceWizardLiveData = getConfCmdLiveData(39);
                ZMLog.i(getTag(), "onConfStatusChanged2, CMD_AUTO_SHOW_DEVICE_WIZARD=%s");
                if (autoShowDeviceWizardLiveData != null) {
                    autoShowDeviceWizardLiveData.postValue(true);
                }
                break;
            }
            case 49: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(49);
                if (cmdLiveData != null) {
                    cmdLiveData.setValue(true);
                }
                break;
            }
            // The result value is not used. refreshLiveState reads isLiveOn itself and writes conf
            // command channel 51.
            case 51:
                refreshLiveState();
                break;
            case 56: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(56);
                if (cmdLiveData != null) {
                    cmdLiveData.postValue(true);
                }
                break;
            }
            case 86: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(86);
                if (cmdLiveData != null) {
                    cmdLiveData.setValue(true);
                }
                break;
            }
            case 103: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(103);
                if (cmdLiveData != null) {
                    cmdLiveData.setValue(true);
                }
                break;
            }
            case 110: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(110);
                if (cmdLiveData != null) {
                    cmdLiveData.postValue(true);
                }
                break;
            }
            case 114: {
                ZmMutableLiveData<Long> cmdLiveData = getConfCmdLiveData(114);
                if (cmdLiveData != null) {
                    cmdLiveData.setValue(result.getValue());
                }
                break;
            }
            case 140: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(140);
                if (cmdLiveData != null) {
                    cmdLiveData.setValue(result.getValue() == 0L);
                }
                break;
            }
            case 151: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(151);
                if (cmdLiveData != null) {
                    cmdLiveData.setValue(true);
                }
                break;
            }
            case 166: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(166);
                if (cmdLiveData != null) {
                    cmdLiveData.postValue(true);
                }
                break;
            }
            case 174: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(174);
                if (cmdLiveData != null) {
                    cmdLiveData.postValue(true);
                }
                break;
            }
            case 182: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(182);
                if (cmdLiveData != null) {
                    cmdLiveData.setValue(true);
                }
                break;
            }
            case 199: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(199);
                if (cmdLiveData != null) {
                    cmdLiveData.postValue(true);
                }
                break;
            }
            // The result value is not used. The published Boolean is
            // ShareUtils.isGRSessionActive() read at this moment.
            case 214: {
                boolean sendSharing = ShareUtils.isGRSessionActive();
                ZMLog.i(getTag(), "CMD_CONF_SHARE_EXTERNAL_LIMIT_STATUS_CHANGED %s,sendSharing=%b",
                        result.toString(), sendSharing);
                ZmMutableLiveData<Boolean> externalLimitLiveData = getConfCmdLiveData(214);
                if (externalLimitLiveData != null) {
                    externalLimitLiveData.postValue(sendSharing);
                }
                break;
            }
            case 222: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(222);
                if (cmdLiveData != null && cmdLiveData.hasActiveObservers()) {
                    cmdLiveData.setValue(true);
                }
                break;
            }
            // The raw value goes to the no-host dialog channel, not to a conf command channel.
            case 73: {
                ZmMutableLiveData<Long> noHostLiveData =
                        getDialogLiveData(ZmConfDialogLiveDataType.SHOW_CONF_NOHOST_DIALOG);
                if (noHostLiveData != null) {
                    noHostLiveData.setValue(result.getValue());
                }
                break;
            }
            case 74: {
                ZmMutableLiveData<Boolean> closeOtherMeetingLiveData =
                        getDialogLiveData(ZmConfDialogLiveDataType.SHOW_CLOSE_OTHER_MEETING_DIALOG);
                if (closeOtherMeetingLiveData != null) {
                    closeOtherMeetingLiveData.setValue(true);
                }
                break;
            }
            // Command 75 branches on its value. 11 asks the conference status to check CMR
            // privilege, and 12 shows the key-not-ready dialog. Any other value does nothing but
            // still returns true.
            case 75:
                if (result.getValue() == 11L) {
                    ConfContextHolder.getInstance().getConfStatus().checkCMRPrivilege();
                } else if (result.getValue() == 12L) {
                    //key not ready case
                    ZmMutableLiveData<Boolean> keyNotReadyLiveData =
                            getDialogLiveData(ZmConfDialogLiveDataType.SHOW_CONF_KMS_KEY_NOT_READY_DIALOG);
                    if (keyNotReadyLiveData != null) {
                        keyNotReadyLiveData.setValue(true);
                    }
                }
                break;
            case 78: {
                ZmMutableLiveData<Long> cmdLiveData = getConfCmdLiveData(78);
                if (cmdLiveData != null) {
                    cmdLiveData.setValue(result.getValue());
                }
                break;
            }
            // Commands 79 and 81 share SHOW_ALERT_FREE_MEETING_DIALOG: 79 writes false and 81
            // writes true. showFreeMeetingDialog also writes false there.
            case 79: {
                ZmMutableLiveData<Boolean> hideAlertFreeDialogLiveData =
                        getDialogLiveData(ZmConfDialogLiveDataType.SHOW_ALERT_FREE_MEETING_DIALOG);
                if (hideAlertFreeDialogLiveData != null) {
                    hideAlertFreeDialogLiveData.setValue(false);
                }
                break;
            }
            case 80: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(80);
                if (cmdLiveData != null) {
                    cmdLiveData.setValue(result.getValue() == 1L);
                }
                break;
            }
            case 81: {
                ZmMutableLiveData<Boolean> showAlertFreeDialogLiveData =
                        getDialogLiveData(ZmConfDialogLiveDataType.SHOW_ALERT_FREE_MEETING_DIALOG);
                if (showAlertFreeDialogLiveData != null) {
                    showAlertFreeDialogLiveData.setValue(true);
                }
                break;
            }
            case 82: {
                ZmMutableLiveData<Boolean> cmdLiveData = getConfCmdLiveData(82);
                if (cmdLiveData != null) {
                    cmdLiveData.setValue(result.getValue() == 1L);
                }
                break;
            }
            // Returning false here comes after the accessibility channel has already received the
            // result.
            default:
                return false;
        }
        return true;
    }

    /**
     * Builds an AskToLeaveInfo carrying the reason and publishes it on PT_ASK_TO_LEAVE. Reasons 0
     * and 10 just mark shouldLeave. For reasons 51 and 52 the method returns without publishing
     * while call prompts are disabled. Otherwise they attach a new-task launch info naming the
     * one-on-one buddy, with a no-answer action for 51 and a timeout action for 52. If the context
     * is null, shouldLeave is still set but no launch info is attached.
     */
    private void onAskToLeave(int reason) {
        ZMLog.i(getTag(), "onPTAskToLeave, reason=%d", reason);

        IDefaultConfContext confContextAPI = ConfContextHolder.getInstance().getDefaultConfContext();
        ZmMutableLiveData<AskToLeaveInfo> exitLiveData = getLeaveLiveData(LeaveLiveDataType.PT_ASK_TO_LEAVE);
        AskToLeaveInfo askToLeave = new AskToLeaveInfo();
        askToLeave.setReason(reason);
        switch (reason) {
            case 0:
            case 10:
                askToLeave.setShouldLeave(true);
                if (exitLiveData != null) {
                    exitLiveData.setValue(askToLeave);
                }
                break;
            case 51:
                if (ConfStateHelper.isCallPromptDisabled()) {
                    return;
                }
                if (confContextAPI != null) {
                    askToLeave.setIntentWrapper(new IntegrationLaunchInfo(
                            Intent.FLAG_ACTIVITY_NEW_TASK,
                            UpgradeActionCodes.NO_ANSWER,
                            new NoAnswerAction(confContextAPI.get1On1BuddyScreeName())
                    ));
                }
                askToLeave.setShouldLeave(true);
                if (exitLiveData != null) {
                    exitLiveData.setValue(askToLeave);
                }
                break;
            case 52:
                if (ConfStateHelper.isCallPromptDisabled()) {
                    return;
                }

                if (confContextAPI != null) {
                    askToLeave.setIntentWrapper(new IntegrationLaunchInfo(
                            Intent.FLAG_ACTIVITY_NEW_TASK,
                            UpgradeActionCodes.CALL_TIMEOUT,
                            new TimeoutDeclineAction(confContextAPI.get1On1BuddyScreeName())
                    ));
                }
                askToLeave.setShouldLeave(true);
                if (exitLiveData != null) {
                    exitLiveData.setValue(askToLeave);
                }
                break;
            // Any other reason takes one of two routes, depending on whether LEAVE_WITH_ERROR_CODE
            // has active observers. With observers, the reason goes to
            // LeaveConfViewModel.leaveWithErrorCode. Without them, the app prepares to leave and a
            // ZMAskToLeaveIntentWrapper for the reason is published.
            default:
                ZmMutableLiveData<Integer> leaveWithErrorLiveData =
                        getLeaveLiveData(LeaveLiveDataType.LEAVE_WITH_ERROR_CODE);
                if (leaveWithErrorLiveData != null && leaveWithErrorLiveData.hasActiveObservers()) {
                    // With observers present but no owner model, the method returns without
                    // publishing or preparing to leave.
                    if (confViewModel == null) {
                        return;
                    }
                    LeaveConfViewModel leaveModel =
                            (LeaveConfViewModel) confViewModel.getConfModel(LeaveConfViewModel.class.getName());
                    if (leaveModel != null) {
                        leaveModel.leaveWithErrorCode(reason);
                    } else {
                        // If the leave model is missing, this is reported through
                        // ZmExceptionDumpUtils and nothing else happens for this reason.
                        ZmExceptionDumpUtils.throwNullPointException("handleOnPTAskToLeave");
                    }
                } else {
                    // In this branch shouldLeave is never set, so it keeps AskToLeaveInfo's
                    // default. prepareToLeave runs before the info is published.
                    ConfAppDelegate.getInstance().prepareToLeave();
                    askToLeave.setIntentWrapper(new ZMAskToLeaveIntentWrapper(reason));
                    if (exitLiveData != null) {
                        exitLiveData.setValue(askToLeave);
                    }
                }
                break;
        }
    }

    /**
     * Ignored while the conference is not connected or when ConfStateHelper says to skip co-host
     * changes. Otherwise it publishes a CoHostChangeInfo on CO_HOST_CHANGE.
     */
    public void onCoHostChanged(@NonNull UserStatusEvent data) {
        if (!ConfContextHolder.getInstance().getConfStatus().isConfConnected()) {
            return;
        }
        if (ConfStateHelper.shouldIgnoreCoHostChange()) {
            return;
        }

        CoHostChangeInfo coHostChangeModel = new CoHostChangeInfo();
        // myselfCoHost is filled in only when the event concerns the local user and otherwise
        // keeps its default. myselfHost is always filled in.
        coHostChangeModel.setMyselfChanged(ConfStateHelper.isMyselfEvent(data));
        if (coHostChangeModel.isMyselfChanged()) {
            coHostChangeModel.setMyselfCoHost(ConfStateHelper.isMyselfCoHost());
        }
        coHostChangeModel.setMyselfHost(ConfStateHelper.isMyselfHost());
        if (!coHostChangeModel.isMyselfHost()) {
            // Only a non-host gets a name. The user is looked up in the event's own instance type.
            // The name is set only if that user is currently a co-host, so an event for someone
            // who lost the role leaves it unset.
            CmmUser coHost = ConfContextHolder.getInstance().getConfInst(data.getInstType())
                    .getUserById(data.getUserId());
            if (coHost != null && coHost.isCoHost()) {
                coHostChangeModel.setCoHostName(coHost.getScreenName());
            }
        }

        ZmMutableLiveData<CoHostChangeInfo> liveData = getConfLiveData(ZmConfLiveDataType.CO_HOST_CHANGE);
        if (liveData != null) {
            liveData.setValue(coHostChangeModel);
        }
    }

    /**
     * Tag passed to every ZMLog call made in this class.
     */
    @NonNull
    @Override
    protected String getTag() {
        return "ZmCommonConfModel";
    }

}
