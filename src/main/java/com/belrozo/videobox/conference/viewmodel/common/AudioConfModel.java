/*
 * Turns conference events and user actions about audio and recording into values on LiveData
 * channels that the UI observes, and drives the audio session in response. The three event entry
 * points (handleUICommand, onUsersStatusChanged, onUserStatusChanged) always let the base class
 * try first and only handle what it declines. A return of true means the event was consumed.
 * Public actions read live state from the ConfContextHolder singletons, then either call
 * AudioSessionMgr or set a LiveData value. Sibling models (ConfUserViewModel, AudioTypeViewModel,
 * AudioMuteViewModel) are looked up by class name on the parent view model. The model also keeps a
 * Handler with one pending audio-connect task, and onCleared cancels it.
 */
package com.belrozo.videobox.conference.viewmodel.common;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confcore.module.ConfLocalStatus;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.confcore.module.inst.UserRoster;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.conference.model.data.ConfStatusResult;
import com.belrozo.videobox.conference.model.message.UICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.ZmConfMainViewModel;
import com.belrozo.videobox.conference.viewmodel.common.info.AudioConnectStatusInfo;
import com.belrozo.videobox.conference.viewmodel.common.info.RecordStatusInfo;
import com.belrozo.videobox.conference.viewmodel.common.info.StartRecordingInfo;
import com.belrozo.videobox.conference.viewmodel.common.info.UserActionInfo;
import com.belrozo.videobox.conference.viewmodel.common.info.UsersStatusInfo;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.eventtrack.MeetingEventTracker;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.premeeting.ConfStateHelper;

import java.util.List;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmStringUtils;

public class AudioConfModel extends ConfViewModelBase {
    @NonNull
    private Handler handler = new Handler();

    @NonNull
    private Runnable audioConnectTask = new Runnable() {
        @Override
        public void run() {
            ConfStateHelper.handleAudioConnect(0);
        }
    };

    public AudioConfModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    /**
     * Resolves driving mode from the "drivingMode" app-context parameter, where -1 means unset. A
     * value of 1 gives true. Any other set value (for example 0) gives false without asking
     * ConfStateHelper. Only -1 falls back to ConfStateHelper.isDrivingModeEnabled(). With no
     * default conf context the result is false.
     */
    private boolean isDrivingModeOn() {
        IDefaultConfContext confContext = ConfContextHolder.getInstance().getDefaultConfContext();
        if (confContext == null) {
            return false;
        }

        int drivingMode = confContext.getAppContextParams().getInt("drivingMode", -1);
        if (drivingMode == 1) {
            return true;
        }
        if (drivingMode != -1) {
            return false;
        }
        // not set in the app context params
        return ConfStateHelper.isDrivingModeEnabled();
    }

    /**
     * Uses setValue, so it must run on the main thread, as LiveData requires.
     */
    private void hideRecordStatusView() {
        ZmMutableLiveData<Boolean> liveData = getConfLiveData(ZmConfLiveDataType.CENTER_HIDE_RECORD_STATUS_VIEW);
        if (liveData != null) {
            liveData.setValue(true);
        }
    }

    /**
     * Handles conf status 85. It first posts true on that status channel, and postValue is
     * delivered asynchronously. It continues only while that channel has an active observer. Hosts
     * and co-hosts never get the notice. When events are being ignored, or there is no RecordMgr,
     * it stops without changing the record view. Otherwise the notice is shown if the meeting is
     * being recorded, and hidden if not.
     */
    private void updateRecordStatus() {
        ZmMutableLiveData<Boolean> liveData = getConfStatusLiveData(85);
        if (liveData == null) {
            return;
        }
        liveData.postValue(true);
        if (!liveData.hasActiveObservers()) {
            return;
        }

        // The role check runs only when the parent is a ZmConfMainViewModel; other parent types
        // skip it. A missing user model is reported through ZmExceptionDumpUtils and aborts the
        // update.
        if (this.confViewModel instanceof ZmConfMainViewModel) {
            ConfUserViewModel userViewModel = (ConfUserViewModel) ((ZmConfMainViewModel) this.confViewModel)
                    .getConfModel(ConfUserViewModel.class.getName());
            if (userViewModel == null) {
                ZmExceptionDumpUtils.throwNullPointException("sinkConfRecordStatus");
                return;
            } else if (userViewModel.getMyRoleInfo().isHostOrCoHost()) {
                return;
            }
        }

        if (ConfStateHelper.shouldIgnoreConfEvents()) {
            return;
        }

        RecordMgr recordMgr = ConfContextHolder.getInstance().getDefaultConfInst().getRecordMgr();
        if (recordMgr == null) {
            return;
        }
        if (recordMgr.theMeetingisBeingRecording()) {
            showRecordingStarting();
        } else {
            hideRecordStatusView();
        }
    }

    /**
     * Picks the screen name of the first user, in list order, whose isRecording() is true. A
     * missing user list, no recording user, or an empty name all hide the record status view
     * instead.
     */
    private void showRecordingStarting() {
        CmmUserList userList = ConfContextHolder.getInstance().getDefaultConfInst().getUserList();
        if (userList == null) {
            hideRecordStatusView();
            return;
        }
        String nameToShow = null;

        for (int i = 0; i < userList.getUserCount(); i++) {
            CmmUser user = userList.getUserAt(i);
            if (user == null) {
                continue;
            }
            if (user.isRecording()) {
                nameToShow = user.getScreenName();
                break;
            }
        }
        if (ZmStringUtils.isEmptyOrNull(nameToShow)) {
            hideRecordStatusView();
            return;
        }

        // The notice is emitted at most once, as governed by the ConfLocalStatus flag. Later calls
        // hide the view. The flag is set before the value is emitted, so a re-entrant call cannot
        // show it twice.
        if (ConfLocalStatus.getInstance().isRecordingNoticeShown()) {
            hideRecordStatusView();
            return;
        }
        ConfLocalStatus.getInstance().setRecordingNoticeShown(true);

        StartRecordingInfo startRecordingInfo = new StartRecordingInfo();
        startRecordingInfo.setScreenName(nameToShow);
        // The notice flag is false only when the meeting is view-only and the view-only recording
        // notice is off. For example, a regular meeting always gets true.
        if (ConfContextHolder.getInstance().getCurrentConfInst().isViewOnlyMeeting()
                && !ConfStateHelper.isViewOnlyRecordingNoticeOn()) {
            startRecordingInfo.setShowNotice(false);
        } else {
            startRecordingInfo.setShowNotice(true);
        }
        ZmMutableLiveData<StartRecordingInfo> liveData = getConfLiveData(ZmConfLiveDataType.CENTER_STARTING_RECORD);
        if (liveData != null) {
            liveData.setValue(startRecordingInfo);
        }
    }

    @Override
    public <T> boolean handleUICommand(@NonNull UICommand<T> command, @Nullable T data) {
        if (super.handleUICommand(command, data)) {
            return true;
        }

        ZMLog.d(getTag(), "handleUICommand type=%s", command.toString());

        ZmConfUICmdType type = command.getCmdInfo().getType();
        int instType = command.getCmdInfo().getConfInstType();
        if (type == ZmConfUICmdType.CONF_CMD_STATUS_CHANGED) {
            if (data instanceof ConfStatusResult) {
                return onConfStatusChanged((ConfStatusResult) data);
            }

        } else if (type == ZmConfUICmdType.MY_VIEW_ONLY_TALK_CHANGED) {
            if (data instanceof Integer) {
                ZmMutableLiveData<Integer> liveData = getUICmdLiveData(ZmConfUICmdType.MY_VIEW_ONLY_TALK_CHANGED);
                if (liveData != null) {
                    liveData.postValue((Integer) data);
                }
            }
            return true;
        } else if (type == ZmConfUICmdType.MY_AUDIO_SOURCE_TYPE_CHANGED) {
            if (data instanceof Integer) {
                ZmMutableLiveData<Boolean> liveData =
                        getUICmdLiveData(ZmConfUICmdType.MY_AUDIO_SOURCE_TYPE_CHANGED);
                // Emits only while observed. This keeps a stale value from being stored and then
                // delivered to an observer that subscribes later.
                if (liveData != null && liveData.hasActiveObservers()) {
                    liveData.setValue(true);
                }
            }
            return true;
        } else if (type == ZmConfUICmdType.ACTION_PREEMPTION_AUDIO) {
            if (data instanceof Integer) {
                // A payload of 2 is consumed without emitting anything. Any other Integer raises
                // the preemption signal.
                if ((Integer) data == 2) {
                    return true;
                }

                ZmMutableLiveData<Boolean> liveData = getUICmdLiveData(ZmConfUICmdType.ACTION_PREEMPTION_AUDIO);
                if (liveData != null) {
                    liveData.setValue(true);
                }
            }
            return true;
        } else if (type == ZmConfUICmdType.MY_AUDIO_STATUS_CHANGED) {
            if (data instanceof Integer) {
                onMyAudioStatusChanged((Integer) data);
            }
            return true;
        } else if (type == ZmConfUICmdType.MY_AUDIO_TYPE_CHANGED) {
            onMyAudioTypeChanged(instType);
            return true;
        }
        return false;
    }

    @Override
    public boolean onUsersStatusChanged(int confInstType, boolean isLargeGroup, int cmd, @NonNull List<Long> nodeList) {
        if (super.onUsersStatusChanged(confInstType, isLargeGroup, cmd, nodeList)) {
            return true;
        }

        ZMLog.d(getTag(),
                "onUsersStatusChanged instType=%d isLargeGroup=%b userCmd=%d userIds size=%d",
                confInstType, isLargeGroup, cmd, nodeList.size());

        if (cmd == 10 || cmd == 82) {
            sinkUserAudioStatus(new UsersStatusInfo(confInstType, nodeList));
            return true;
        } else if (cmd == 13) {
            ZmMutableLiveData<UsersStatusInfo> liveData = getUserCmdLiveData(13);
            if (liveData != null && liveData.hasActiveObservers()) {
                liveData.setValue(new UsersStatusInfo(confInstType, nodeList));
            }
            return true;
        } else if (cmd == 23) {
            if (ConfStateHelper.shouldIgnoreConfEvents()) {
                return false;
            }
            ZmMutableLiveData<UsersStatusInfo> liveData = getUserCmdLiveData(23);
            if (liveData != null && liveData.hasActiveObservers()) {
                liveData.setValue(new UsersStatusInfo(confInstType, nodeList));
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onUserStatusChanged(int confInstType, int cmd, long userId, int userAction) {
        if (super.onUserStatusChanged(confInstType, cmd, userId, userAction)) {
            return true;
        }

        ZMLog.d(getTag(),
                "onUserStatusChanged instType=%d cmd=%d userId=%d userAction=%d",
                confInstType, cmd, userId, userAction);

        if (cmd == 57) {
            hideRecordStatusView();

            ZmMutableLiveData<UserActionInfo> liveData = getUserCmdLiveData(57);
            if (liveData != null) {
                liveData.setValue(new UserActionInfo(confInstType, userId));
            }
            return true;
        }
        return false;
    }

    /**
     * Maps audio command codes to actions. 1016 toggles mute. 1015 applies the mute-on-entry
     * setting: when it is on the user is muted, otherwise an unmute is attempted, which may raise
     * the cannot-unmute dialog. 1021 connects the audio. Any other code returns false. 1015
     * still returns true when there is no AudioSessionMgr.
     */
    public boolean handleAudioCommand(int cmd) {
        if (cmd == 1016) {
            toggleAudioState();
            return true;
        } else if (cmd == 1015) {
            AudioSessionMgr audioSessionMgr = ConfContextHolder.getInstance().getAudioSessionMgr();
            if (audioSessionMgr != null) {
                muteAudio(audioSessionMgr.isMuteOnEntryOn());
            }
            return true;
        } else if (cmd == 1021) {
            scheduleAudioConnect();
            return true;
        }
        return false;
    }

    /**
     * Shows the self telephony info, or the audio options when self telephony is off.
     */
    public void showAudioOptions() {
        IDefaultConfContext confContext = ConfContextHolder.getInstance().getDefaultConfContext();
        if (confContext == null) {
            return;
        }
        MeetingInfoProtos.MeetingInfoProto meetingInfo = confContext.getMeetingItem();
        if (meetingInfo == null) {
            return;
        }
        if (meetingInfo.getIsSelfTelephonyOn()) {
            // Uses a raw LiveData type because the value is the meeting's other tele-conf info
            // rather than a Boolean.
            ZmMutableLiveData liveData = getDialogLiveData(ZmConfDialogLiveDataType.SHOW_SELF_TELEPHONE_INFO);
            if (liveData != null) {
                liveData.setValue(meetingInfo.getOtherTeleConfInfo());
            }
        } else {
            ZmMutableLiveData<Boolean> liveData = getDialogLiveData(ZmConfDialogLiveDataType.SHOW_NO_SELF_TELEPHONE_INFO);
            if (liveData != null) {
                // Defaults to false when the parent or the ConfUserViewModel is missing. In the
                // second case the absence is also reported through ZmExceptionDumpUtils.
                boolean isHostOrCoHost = false;
                if (this.confViewModel != null) {
                    ConfUserViewModel userViewModel = (ConfUserViewModel) this.confViewModel
                            .getConfModel(ConfUserViewModel.class.getName());
                    if (userViewModel != null) {
                        isHostOrCoHost = userViewModel.getMyRoleInfo().isHostOrCoHost();
                    } else {
                        ZmExceptionDumpUtils.throwNullPointException("showAudioOptions");
                    }
                }
                liveData.setValue(isHostOrCoHost);
            }
        }
    }

    /**
     * Similar to showAudioOptions, with two differences. It does nothing at all unless
     * SHOW_SELF_TELEPHONE_INFO has an active observer, even on the branch that emits to the other
     * dialog. It also skips the no-self-telephony dialog while ConfDataHelper's
     * auto-called-or-canceled flag is set.
     */
    public void handleShowTelephoneInfo() {
        ZMLog.i(getTag(), "handleCmdAudioShowAudioSelectionDlg");
        ZmMutableLiveData liveData1 = getDialogLiveData(ZmConfDialogLiveDataType.SHOW_SELF_TELEPHONE_INFO);
        if (liveData1 == null || !liveData1.hasActiveObservers()) {
            return;
        }
        IDefaultConfContext confContext = ConfContextHolder.getInstance().getDefaultConfContext();
        if (confContext == null) {
            return;
        }
        MeetingInfoProtos.MeetingInfoProto meetingInfo = confContext.getMeetingItem();
        if (meetingInfo == null) {
            return;
        }
        if (meetingInfo.getIsSelfTelephonyOn()) {
            liveData1.setValue(meetingInfo.getOtherTeleConfInfo());
        } else if (!ConfDataHelper.getInstance().isAutoCalledOrCanceledCall()) {
            boolean hostOrCohost = false;
            if (this.confViewModel != null) {
                ConfUserViewModel userViewModel = (ConfUserViewModel) this.confViewModel
                        .getConfModel(ConfUserViewModel.class.getName());
                if (userViewModel != null) {
                    hostOrCohost = userViewModel.getMyRoleInfo().isHostOrCoHost();
                } else {
                    ZmExceptionDumpUtils.throwNullPointException("handleCmdAudioShowAudioSelectionDlg");
                }
            }
            ZmMutableLiveData<Boolean> liveData2 = getDialogLiveData(ZmConfDialogLiveDataType.SHOW_NO_SELF_TELEPHONE_INFO);
            if (liveData2 != null) {
                liveData2.setValue(hostOrCohost);
            }
        }
    }

    /**
     * Only raises the signal. Whether a dialog appears depends on the observer.
     */
    public void showAudioSelectionDialog() {
        ZmMutableLiveData<Boolean> liveData = getConfLiveData(ZmConfLiveDataType.SHOW_AUDIO_SELECTION_DLG);
        if (liveData != null) {
            liveData.setValue(true);
        }
    }

    /**
     * toggle audio state.
     */
    public void toggleAudioState() {
        // Reads the status for argument 0 and does nothing when it is null. For any audio type
        // other than 2, it requests the opposite of the current mute state. For example, a muted
        // user gets muteAudio(false), which either starts audio or shows the cannot-unmute dialog.
        // The tracked event records the requested state, not the outcome. Audio type 2 opens the
        // audio options instead.
        ZMLog.i(getTag(), "toggleAudioState");
        ConfAppProtos.CmmAudioStatus audioStatus = ConfStateHelper.getMyAudioStatus(0);
        if (audioStatus != null) {
            if (audioStatus.getAudiotype() != 2L) {
                boolean newMutedState = !audioStatus.getIsMuted();
                muteAudio(newMutedState);
                MeetingEventTracker.trackMuteAudio(newMutedState);
                return;
            }
            showAudioOptions();
        }
    }

    /**
     * Raises the request signal only; no AudioSessionMgr call is made here.
     */
    public void checkPermissionAndUnmute() {
        ZmMutableLiveData<Boolean> liveData =
                getConfLiveData(ZmConfLiveDataType.CHECK_PERMISSION_AND_DO_UNMUTE_BY_REQUEST);
        if (liveData != null) {
            liveData.setValue(true);
        }
    }

    /**
     * Both branches end in ConfStateHelper.handleAudioConnect(0); they differ only in timing.
     * Audio type 2 first shows the audio options (skipped in view-only meetings) and then defers
     * the connect by 200. Any previous pending task is removed first, so several calls within that
     * window collapse into one run. Other types connect immediately, and a null status does
     * nothing.
     */
    public void scheduleAudioConnect() {
        ConfAppProtos.CmmAudioStatus audioStatus = ConfStateHelper.getMyAudioStatus(0);
        if (audioStatus == null) {
            return;
        }
        if (audioStatus.getAudiotype() == 2L) {
            if (!ConfContextHolder.getInstance().getCurrentConfInst().isViewOnlyMeeting()) {
                showAudioOptions();
            }
            handler.removeCallbacks(audioConnectTask);
            handler.postDelayed(audioConnectTask, 200);
        } else {
            ConfStateHelper.handleAudioConnect(0);
        }
    }

    /**
     * get recording state if possible.
     *
     * @return type {@link RecordStatusInfo} maybe null
     */
    @Nullable
    public RecordStatusInfo getRecordingStatus() {
        // Returns a one-time snapshot that is not updated afterwards. It is null when the
        // RecordMgr, the default conf status or the default conf context is unavailable.
        RecordMgr recordMgr = ConfContextHolder.getInstance().getDefaultConfInst().getRecordMgr();
        if (recordMgr == null) {
            return null;
        }
        IDefaultConfStatus statusObj = ConfContextHolder.getInstance().getDefaultConfStatus();
        if (statusObj == null) {
            return null;
        }
        IDefaultConfContext confContext = ConfContextHolder.getInstance().getDefaultConfContext();
        if (confContext == null) {
            return null;
        }
        return new RecordStatusInfo(recordMgr.isRecordingInProgress(),
                recordMgr.theMeetingisBeingRecording(),
                statusObj.isCMRInConnecting(),
                recordMgr.isCMRPaused(),
                confContext.isHostOnlyCMREnabled());
    }

    @Override
    public void onCleared() {
        // Passing null removes every pending callback, including a scheduled audioConnectTask, so no
        // connect attempt runs after the model is cleared.
        handler.removeCallbacksAndMessages(null);
        super.onCleared();
    }

    /**
     * Handles conf status codes. Status 5 stops audio, but only in driving mode with an
     * AudioSessionMgr present. Status 37 is forwarded only when it comes from the default conf
     * instance type. Status 112 forwards the raw data value. Status 85 refreshes the recording
     * notice. Any other status returns false, which makes handleUICommand report the command as
     * unhandled.
     */
    private boolean onConfStatusChanged(@NonNull ConfStatusResult data) {
        ZMLog.i(getTag(), "onConfStatusChanged2, result=%s", data.toString());
        int status = data.getCmd();
        if (status == 5) {
            AudioSessionMgr audioSessionMgr = ConfContextHolder.getInstance().getAudioSessionMgr();
            if (isDrivingModeOn() && audioSessionMgr != null) {
                audioSessionMgr.stopAudio();
            }
        } else if (status == 37) {
            if (data.getConfInstType() == ConfContextHolder.getInstance().getDefaultConfInst().getConfinstType()) {
                ZmMutableLiveData<Boolean> liveData = getConfStatusLiveData(37);
                if (liveData != null) {
                    liveData.setValue(true);
                }
            }
        } else if (status == 112) {
            ZmMutableLiveData liveData = getConfStatusLiveData(112);
            if (liveData != null) {
                liveData.setValue(data.getValue());
            }
        } else if (status == 85) {
            updateRecordStatus();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Works from the instance type and user id that ConfUserViewModel currently holds. It returns
     * silently if the parent, the user model or that info is missing, or if ConfStateHelper says
     * to skip the check. It then looks the user up in that conf instance and emits the user's
     * audio connect status with their screen name.
     */
    public void checkAudioConnectStatus() {
        ZMLog.d(getTag(), "checkAudioConnectStatus start");
        if (this.confViewModel == null) {
            return;
        }
        ConfUserViewModel userViewModel =
                (ConfUserViewModel) this.confViewModel.getConfModel(ConfUserViewModel.class.getName());
        if (userViewModel == null) {
            return;
        }
        UserActionInfo instTypeInfo = userViewModel.getInstTypeInfo();

        ZMLog.d(getTag(), "checkAudioConnectStatus start instTypeInfo=" + instTypeInfo);
        if (instTypeInfo == null) {
            return;
        }
        if (ConfStateHelper.shouldSkipAudioConnectCheck(instTypeInfo.getInstType(),
                instTypeInfo.getUserId()
        )) {
            return;
        }

        IConfInst confInst = ConfContextHolder.getInstance().getConfInst(instTypeInfo.getInstType());
        CmmUser user = confInst.getUserById(instTypeInfo.getUserId());
        ZMLog.d(getTag(), "checkAudioConnectStatus start user=" + user);
        if (user == null) {
            return;
        }
        int connType = user.getAudioConnectStatus();
        ZMLog.d(getTag(), user.getScreenName() + ": checkAudioConnectStatus, type = " + connType);
        ZmMutableLiveData<AudioConnectStatusInfo> liveData = getConfLiveData(ZmConfLiveDataType.SHOW_AUDIO_CONNECT_STATUS);
        if (liveData != null) {
            liveData.setValue(new AudioConnectStatusInfo(connType, ZmStringUtils.safeString(user.getScreenName())));
        }
    }

    /**
     * The argument is the conf instance type carried by the UI command. The audio type itself is
     * read from the default instance's own user. Values are emitted only when the command's
     * instance type equals the default instance type; otherwise the mismatch is only logged.
     */
    private void onMyAudioTypeChanged(int instType) {
        ZMLog.d(getTag(), "onMyAudioTypeChanged start");
        if (ConfStateHelper.shouldIgnoreConfEvents()) {
            return;
        }
        CmmUser myUser = ConfContextHolder.getInstance().getDefaultConfInst().getMyself();
        if (myUser == null) {
            return;
        }
        ConfAppProtos.CmmAudioStatus audioStatus = myUser.getAudioStatusObj();
        if (audioStatus == null) {
            return;
        }
        if (instType == ConfContextHolder.getInstance().getDefaultConfInst().getConfinstType()) {
            long newType = audioStatus.getAudiotype();
            ZmMutableLiveData<Long> liveData1 = getUICmdLiveData(ZmConfUICmdType.MY_AUDIO_TYPE_CHANGED);
            // The LiveData is updated before AudioTypeViewModel is told, so observers of the type
            // channel see the new type first.
            if (liveData1 != null && liveData1.hasActiveObservers()) {
                liveData1.setValue(newType);
            }
            if (this.confViewModel != null) {
                AudioTypeViewModel audioTypeViewModel =
                        (AudioTypeViewModel) this.confViewModel.getConfModel(AudioTypeViewModel.class.getName());
                if (audioTypeViewModel != null) {
                    audioTypeViewModel.refreshInterpretation();
                } else {
                    ZmExceptionDumpUtils.throwNullPointException("onMyAudioTypeChanged");
                }
            }
        } else {
            ZMLog.d(getTag(), "onMyAudioTypeChanged confInstType = " + instType
                    + ", current confInstType = " + ConfContextHolder.getInstance().getCurrentConfInst().getConfinstType());
        }
    }

    /**
     * The Boolean channel is set only while observed. The UI command channel always receives the
     * instance type, even with no observers, so a later subscriber gets the latest value.
     */
    private void onMyAudioStatusChanged(int confInstType) {
        ZmMutableLiveData<Boolean> liveData = getConfLiveData(ZmConfLiveDataType.IN_FORNT_MY_AUDIO_STATUS_CHANGED);
        if (liveData != null && liveData.hasActiveObservers()) {
            liveData.setValue(true);
        }
        ZmMutableLiveData<Integer> liveData2 = getUICmdLiveData(ZmConfUICmdType.MY_AUDIO_STATUS_CHANGED);
        if (liveData2 != null) {
            liveData2.setValue(confInstType);
        }
    }

    /**
     * Muting always stops audio. Unmuting starts audio only when canUnmuteMyself() allows it, and
     * otherwise raises the cannot-unmute dialog. Whenever a session manager exists,
     * AudioMuteViewModel is then asked to refresh after 500 * 10 = 5000. A missing manager logs
     * and returns before that refresh.
     */
    public void muteAudio(boolean mute) {
        AudioSessionMgr audioSessionMgr = ConfContextHolder.getInstance().getAudioSessionMgr();
        if (audioSessionMgr == null) {
            ZMLog.e(getTag(), "muteAudio: get audioMgr failed");
            return;
        }
        if (mute) {
            audioSessionMgr.stopAudio();
        } else {
            if (audioSessionMgr.canUnmuteMyself()) {
                audioSessionMgr.startAudio();
            } else {
                ZmMutableLiveData<Boolean> liveData =
                        getDialogLiveData(ZmConfDialogLiveDataType.SHOW_CANNOT_UNMUTE_DIALOG);
                if (liveData != null) {
                    liveData.setValue(true);
                }
            }
        }
        if (this.confViewModel != null) {
            AudioMuteViewModel audioMuteViewModel = (AudioMuteViewModel) this.confViewModel
                    .getConfModel(AudioMuteViewModel.class.getName());
            if (audioMuteViewModel != null) {
                audioMuteViewModel.refreshDelayed(500 * 10);
            } else {
                ZmExceptionDumpUtils.throwNullPointException("muteAudio");
            }

        }
    }

    /**
     * Acts only when the action targets the local user, as decided by UserRoster.isSameUser across
     * the two instance types. The local user must also be currently muted; an unmuted user gets
     * nothing. In that case the allow-talk dialog is raised and the toolbar is refreshed.
     */
    public void onAllowTalkChanged(@NonNull UserActionInfo userActionInfo) {
        IConfInst confInst = ConfContextHolder.getInstance().getDefaultConfInst();
        int instType = confInst.getConfinstType();
        CmmUser mySelf = confInst.getMyself();
        if (mySelf == null) {
            return;
        }
        UserRoster userRoster = ConfContextHolder.getInstance().getUserRoster(userActionInfo.getInstType());
        if (userRoster == null || !userRoster.isSameUser(instType, mySelf.getNodeId(), userActionInfo.getInstType(), userActionInfo.getUserId())) {
            return;
        }
        ConfAppProtos.CmmAudioStatus audioStatus = mySelf.getAudioStatusObj();
        if (audioStatus == null ||
                !audioStatus.getIsMuted()) {
            return;
        }
        ZmMutableLiveData<Boolean> liveData = getDialogLiveData(ZmConfDialogLiveDataType.SHOW_CONF_ALLOW_TALK_DIALOG);
        if (liveData != null) {
            liveData.setValue(true);
        }
        ZmMutableLiveData<Boolean> liveData1 = getConfLiveData(ZmConfLiveDataType.REFRESH_TOOLBAR);
        if (liveData1 != null) {
            liveData1.setValue(true);
        }
    }

    /**
     * The general audio-status flag uses postValue. Several posts made before the main thread runs
     * collapse into a single delivery. The per-user channel is keyed by 10 for both codes 10 and
     * 82, and is set synchronously only while observed.
     */
    private void sinkUserAudioStatus(@NonNull UsersStatusInfo usersStatusInfo) {
        ZMLog.i(getTag(), "sinkUserAudioStatus");
        ZmMutableLiveData<Boolean> liveData = getConfLiveData(ZmConfLiveDataType.AUDIO_STATUS_CHANGED);
        if (liveData != null) {
            liveData.postValue(true);
        }
        ZmMutableLiveData<UsersStatusInfo> liveData1 = getUserCmdLiveData(10);
        if (liveData1 != null && liveData1.hasActiveObservers()) {
            ZMLog.i(getTag(), "sinkUserAudioStatus CMD_AUDIO_STATUS");
            liveData1.setValue(usersStatusInfo);
        }
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmAudioConfModel";
    }
}
