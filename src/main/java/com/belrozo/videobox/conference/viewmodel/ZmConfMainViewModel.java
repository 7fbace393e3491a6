/*
 * Registers one listener with the SDK's conference UI event handler. Each callback becomes a
 * UICommand tagged with the default conference instance type, and dispatch hands it to the base
 * class on the main thread. The constructor sets the order: every sub-model is added, then all are
 * initialized, and only then is the listener registered. User and chat callbacks skip UICommand
 * and call the base class's fan-out methods directly, also on the main thread. onCleared removes
 * the listener before the base class clears the models.
 */
package com.belrozo.videobox.conference.viewmodel;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.model.data.BindTelResult;
import com.belrozo.videobox.conference.model.data.CCMessageReceivedEvent;
import com.belrozo.videobox.conference.model.data.ChatMessageItem;
import com.belrozo.videobox.conference.model.data.CmrPrivilegeResult;
import com.belrozo.videobox.conference.model.data.ConfStatusResult;
import com.belrozo.videobox.conference.model.data.FeccCommand;
import com.belrozo.videobox.conference.model.data.LiveTranscriptionRequestEvent;
import com.belrozo.videobox.conference.model.data.MeetingInfoResult;
import com.belrozo.videobox.conference.model.data.MeetingStatusResult;
import com.belrozo.videobox.conference.model.data.PasswordValidateResult;
import com.belrozo.videobox.conference.model.message.UICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.common.AskToLeaveModel;
import com.belrozo.videobox.conference.viewmodel.common.AudioConfModel;
import com.belrozo.videobox.conference.viewmodel.common.AudioMuteViewModel;
import com.belrozo.videobox.conference.viewmodel.common.AudioTypeViewModel;
import com.belrozo.videobox.conference.viewmodel.common.CameraControlModel;
import com.belrozo.videobox.conference.viewmodel.common.ChatConfModel;
import com.belrozo.videobox.conference.viewmodel.common.CommonConfViewModel;
import com.belrozo.videobox.conference.viewmodel.common.ConfHandleIntentModel;
import com.belrozo.videobox.conference.viewmodel.common.ConfPollModel;
import com.belrozo.videobox.conference.viewmodel.common.ConfQAViewModel;
import com.belrozo.videobox.conference.viewmodel.common.ConfToastViewModel;
import com.belrozo.videobox.conference.viewmodel.common.ConfUserViewModel;
import com.belrozo.videobox.conference.viewmodel.common.ConfWebinarViewModel;
import com.belrozo.videobox.conference.viewmodel.common.KubiConfModel;
import com.belrozo.videobox.conference.viewmodel.common.LeaveConfViewModel;
import com.belrozo.videobox.conference.viewmodel.common.MyVideoModel;
import com.belrozo.videobox.conference.viewmodel.common.PresentConfModel;
import com.belrozo.videobox.conference.viewmodel.common.PreviewVideoModel;
import com.belrozo.videobox.conference.viewmodel.common.QAConfModel;
import com.belrozo.videobox.conference.viewmodel.common.ShareCameraModel;
import com.belrozo.videobox.conference.viewmodel.common.StatusUIModel;
import com.belrozo.videobox.conference.viewmodel.common.data.UserStatusEvent;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

import java.util.Collections;

import us.zoom.internal.event.SDKConfUIEventHandler;

/**
 * The meeting screen's main view model (the screen gets it through ViewModelProvider): it builds
 * the sub-models of the meeting screen and turns the engine's conference events into what they
 * are offered: conf commands become CONF_CMD_STATUS_CHANGED, the main process's request to leave
 * PT_ASK_TO_LEAVE, a camera control command VIDEO_FECC_CMD, the join prompts (the meeting info, a
 * checked password, the meeting's status while waiting, a webinar's registration) the JB_ commands,
 * a cloud-recording check CHECK_CMR_PRIVILEGE, a closed caption CC_MESSAGE_RECEIVED, a request to
 * start live transcription LIVE_TRANSCRIPTION_REQUEST, a device's status DEVICE_STATUS_CHANGED and
 * an emoji reaction NEW_EMOJI_REACTION_RECEIVED; a free meeting's upgrade status
 * UPGRADE_THIS_FREE_MEETING, a webinar role change CHANGE_WEBINAR_ROLE_RECEIVE and its end
 * STOP_CHANGE_WEBINAR_ROLE, a temporary background's download DOWNLOAD_TEMP_VB_STATUS, a video
 * setting's change SETTING_STATUS_CHANGED, a 1:1 call's time-out CALL_TIME_OUT, the main
 * process's invitation PT_INVITATION_SENT, the meeting's suspension SUSPEND_MEETING_RECEIVED and
 * the host's phone HOST_BIND_TEL_NOTIFICATION; user events and chat messages go to the
 * sub-models' user and chat hooks.
 */
public class ZmConfMainViewModel extends ZmBaseConfViewModel {
    /**
     * A field initializer runs before the constructor body, so the listener already exists when
     * the constructor registers it. Most callbacks pass on only part of their arguments.
     */
    @NonNull
    private final SDKConfUIEventHandler.ISDKConfUIListener confUIListener = new SDKConfUIEventHandler.SimpleSDKConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int status, long result) {
            // Returns true at once, before any sub-model has seen the command.
            dispatch(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED, new ConfStatusResult(confInstType(), status, result));
            return true;
        }

        @Override
        public void onJoinConfConfirmPasswordValidateResult(boolean needConfirmed, boolean success) {
            dispatch(ZmConfUICmdType.JB_CONFIRM_PASSWORD_VALIDATE_RESULT, new PasswordValidateResult(needConfirmed, success));
        }

        @Override
        public void onPTAskToLeave(int reason) {
            dispatch(ZmConfUICmdType.PT_ASK_TO_LEAVE, reason);
        }

        @Override
        public void onVideoFECCCmd(int cmd, long userId, long detail) {
            dispatch(ZmConfUICmdType.VIDEO_FECC_CMD, new FeccCommand(confInstType(), cmd, userId, detail));
        }

        @Override
        public void onCheckCMRPrivilege(int result, boolean storageAvailable) {
            dispatch(ZmConfUICmdType.CHECK_CMR_PRIVILEGE, new CmrPrivilegeResult(result, storageAvailable));
        }

        @Override
        public void onClosedCaptionMessageReceived(String rawMessage, String content, long time) {
            // Only the caption text is passed on; the raw message and its time are dropped.
            dispatch(ZmConfUICmdType.CC_MESSAGE_RECEIVED, new CCMessageReceivedEvent(content));
        }

        @Override
        public void onStartLiveTranscriptRequestReceived(long requesterId, boolean isLegalNoticeEnabled) {
            // The event carries nothing: the requester and the legal-notice flag are dropped, so
            // handlers learn only that a request arrived.
            dispatch(ZmConfUICmdType.LIVE_TRANSCRIPTION_REQUEST, new LiveTranscriptionRequestEvent());
        }

        @Override
        public void onJoinConfConfirmMeetingInfo(boolean isSuccess, boolean needPassword, boolean needDisplayName) {
            // The success, password and display-name flags are not passed on; the result object is
            // built empty.
            dispatch(ZmConfUICmdType.JB_CONFIRM_MEETING_INFO, new MeetingInfoResult());
        }

        @Override
        public void onJoinConfConfirmMeetingStatus(boolean isFinish, boolean needDisplayName) {
            // The flag is inverted: isFinish true gives MeetingStatusResult(false), and false
            // gives true.
            dispatch(ZmConfUICmdType.JB_CONFIRM_MEETING_STATUS, new MeetingStatusResult(!isFinish));
        }

        @Override
        public void onWebinarNeedRegister(boolean needRegister) {
            dispatch(ZmConfUICmdType.JB_WEBINAR_NEED_REGISTER, needRegister);
        }

        @Override
        public void onDeviceStatusChanged(int deviceType, int status) {
            // Reuses ConfStatusResult, with the device type in the status position and the
            // device's status in the result position.
            dispatch(ZmConfUICmdType.DEVICE_STATUS_CHANGED, new ConfStatusResult(confInstType(), deviceType, status));
        }

        @Override
        public void onEmojiReactionReceived(long userId, int type, int count) {
            // Only the sender is kept; the reaction type and count are dropped.
            dispatch(ZmConfUICmdType.NEW_EMOJI_REACTION_RECEIVED, new UserStatusEvent(confInstType(), userId));
        }

        @Override
        public void onUpgradeThisFreeMeeting(int upgradeStatus) {
            dispatch(ZmConfUICmdType.UPGRADE_THIS_FREE_MEETING, upgradeStatus);
        }

        @Override
        public void onChangeWebinarRoleReceive(boolean becomePanelist) {
            dispatch(ZmConfUICmdType.CHANGE_WEBINAR_ROLE_RECEIVE, becomePanelist);
        }

        @Override
        public void onStopChangeWebinarRole() {
            // Commands with no payload carry null, so handlers act on the command type alone.
            dispatch(ZmConfUICmdType.STOP_CHANGE_WEBINAR_ROLE, null);
        }

        @Override
        public void onDownloadTempVBStatus(int status) {
            dispatch(ZmConfUICmdType.DOWNLOAD_TEMP_VB_STATUS, status);
        }

        @Override
        public void onSettingStatusChanged() {
            dispatch(ZmConfUICmdType.SETTING_STATUS_CHANGED, null);
        }

        @Override
        public void onCallTimeOut() {
            dispatch(ZmConfUICmdType.CALL_TIME_OUT, null);
        }

        @Override
        public void onPTInvitationSent(String email) {
            dispatch(ZmConfUICmdType.PT_INVITATION_SENT, email);
        }

        @Override
        public void onSuspendMeetingReceived() {
            dispatch(ZmConfUICmdType.SUSPEND_MEETING_RECEIVED, null);
        }

        @Override
        public void onHostBindTelNotification() {
            dispatch(ZmConfUICmdType.HOST_BIND_TEL_NOTIFICATION, new BindTelResult());
        }

        @Override
        public boolean onUserStatusChanged(final int status, final long userId, final int action) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // The outer class must be named here: the listener's own three-argument
                    // onUserStatusChanged hides every outer method of that name, so an unqualified
                    // four-argument call would not compile. confInstType is read when the task
                    // runs, not when the event arrived.
                    ZmConfMainViewModel.this.onUserStatusChanged(confInstType(), status, userId, action);
                }
            });
            // True is returned before the sub-models run, so it never reflects whether any of them
            // handled the change.
            return true;
        }

        @Override
        public void OnBatchUserStatusChangedNotification(final int action, final long userId, int value) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // One user's change becomes a one-element list that is not marked as a large
                    // group; the value argument is dropped.
                    onUsersStatusChanged(confInstType(), false, action, Collections.singletonList(userId));
                }
            });
        }

        @Override
        public boolean onChatMessageReceived(String msgID, long senderID, String senderName, long receiverID, String receiverName,
                                             String content, long timeStamp) {
            // Whether the message is the local user's own is decided now, on the calling thread,
            // by comparing the sender with the local user's node id. With no local user, the
            // message counts as someone else's.
            CmmUser myself = ConfContextHolder.getInstance().getDefaultConfInst().getMyself();
            final ChatMessageItem item = new ChatMessageItem(senderName, content, myself != null && myself.getNodeId() == senderID);
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    onChatMessagesReceived(false, Collections.singletonList(item));
                }
            });
            return true;
        }
    };

    /**
     * The order below is the order in which every event and lifecycle call reaches the models.
     */
    public ZmConfMainViewModel() {
        addModel(new ConfUserViewModel(this));
        addModel(new AudioMuteViewModel(this));
        addModel(new LeaveConfViewModel(this));
        addModel(new AskToLeaveModel(this));
        addModel(new ConfToastViewModel(this));
        addModel(new ShareCameraModel(this));
        addModel(new MyVideoModel(this));
        addModel(new ConfWebinarViewModel(this));
        addModel(new ConfQAViewModel(this));
        addModel(new AudioConfModel(this));
        addModel(new AudioTypeViewModel(this));
        addModel(new CameraControlModel(this));
        addModel(new ChatConfModel(this));
        addModel(new CommonConfViewModel(this));
        addModel(new ConfHandleIntentModel(this));
        addModel(new ConfPollModel(this));
        addModel(new KubiConfModel(this));
        addModel(new PresentConfModel(this));
        addModel(new PreviewVideoModel(this));
        addModel(new QAConfModel(this));
        addModel(new StatusUIModel(this));
        // Runs after the last addModel, so the model map is complete when each model's start hooks
        // run.
        initializeModels();
        // Registered last, so callbacks begin only after every model has been initialized.
        SDKConfUIEventHandler.getInstance().addListener(confUIListener);
    }

    /**
     * Read from the default conference instance on every call, so each command carries the type
     * current when it was built.
     */
    private static int confInstType() {
        return ConfContextHolder.getInstance().getDefaultConfInst().getConfinstType();
    }

    private <T> void dispatch(@NonNull ZmConfUICmdType type, T data) {
        // The command and its instance type are built on the calling thread; only its handling
        // moves to the main thread. The boolean from handleUICommand is discarded.
        final UICommand<T> command = new UICommand<>(type, confInstType(), data);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                handleUICommand(command);
            }
        });
    }

    @Override
    protected void onCleared() {
        // Removed before the base class clears the models. Tasks already posted to the main thread
        // can still run afterwards; they find the model map empty, while UiSessionRegistry still
        // receives UI commands.
        SDKConfUIEventHandler.getInstance().removeListener(confUIListener);
        super.onCleared();
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmConfMainViewModel";
    }
}
