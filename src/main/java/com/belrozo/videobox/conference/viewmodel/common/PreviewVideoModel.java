/*
 * Turns join-confirmation events from the conference layer into LiveData values the UI observes,
 * and decides which single prompt to show before a meeting is joined. handleUICommand lets the
 * base class try first, then maps each known command type to its own UI-command LiveData.
 * runJoinConfirmFlow reads the default conference context and, on each call, publishes at most one
 * join-confirm LiveData, chosen by a fixed order of checks. Two flags are shared state:
 * promptShown, set by runJoinConfirmFlow, tells submitNameAndPassword whether to switch to the
 * conference view, and nameRequested stops the name dialog from being posted twice until
 * setNameRequested clears it. Names the user enters are stored in preferences under "screen_name"
 * so the next name prompt is prefilled.
 */
package com.belrozo.videobox.conference.viewmodel.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.nydus.camera.ZMCameraMgr;
import com.belrozo.videobox.confapp.CustomizeInfo;
import com.belrozo.videobox.core.conf.ConfAppDelegate;
import com.belrozo.videobox.confcore.module.JoinConfirmHelper;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.model.data.ConfStatusResult;
import com.belrozo.videobox.conference.model.data.MeetingInfoResult;
import com.belrozo.videobox.conference.model.data.MeetingStatusResult;
import com.belrozo.videobox.conference.model.data.PasswordValidateResult;
import com.belrozo.videobox.conference.model.data.VerifyGuestRoleResult;
import com.belrozo.videobox.conference.model.data.VerifyMeetingInfoResult;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.model.entity.NamePasswordInfo;
import com.belrozo.videobox.conference.model.message.UICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.common.data.GdprConfirmInfo;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmJoinConfirmMLiveDataType;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.util.PreferenceUtil;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmStringUtils;

public class PreviewVideoModel extends ConfViewModelBase {

    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = 0;
    /**
     * Set to true at the very start of every runJoinConfirmFlow call, even when the context turns
     * out to be missing, and never reset in this class.
     */
    private boolean promptShown = false;

    /**
     * Guards the name-and-password prompt so repeated runJoinConfirmFlow calls post it only once;
     * only setNameRequested can clear it again.
     */
    private boolean nameRequested = false;

    public PreviewVideoModel(@NonNull ZmBaseConfViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public <T> boolean handleUICommand(@NonNull UICommand<T> cmd,
                                       @Nullable T data) {
        // A true result from the base class ends handling here, so a type it handles never reaches
        // the branches below.
        if (super.handleUICommand(cmd, data)) {
            return true;
        }
        ZMLog.i(getTag(), "handleUICommand, type=%s", cmd.toString());
        // Every listed type returns true once matched, even when the payload has the wrong class;
        // only an unlisted type, a wrong CONF_CMD_STATUS_CHANGED payload, a missing context or a
        // missing LiveData gives false.
        ZmConfUICmdType type = cmd.getCmdInfo().getType();
        if (type == ZmConfUICmdType.CONF_CMD_STATUS_CHANGED) {
            // A status payload of any other class drops through to the final return false rather
            // than being swallowed.
            if (data instanceof ConfStatusResult) {
                onConfStatusChanged((ConfStatusResult) data);
                return true;
            }
        } else if (type == ZmConfUICmdType.JB_CONFIRM_VERIFY_MEETING_INFO) {
            // The payload is ignored here; setting true on the LiveData is the whole signal.
            ZmMutableLiveData<Boolean> liveData = getUICmdLiveData(ZmConfUICmdType.JB_CONFIRM_VERIFY_MEETING_INFO);
            if (liveData != null) {
                liveData.setValue(true);
            } else {
                // A missing LiveData is reported through ZmExceptionDumpUtils, and if that call
                // returns, false tells the caller the command was not delivered.
                ZmExceptionDumpUtils.throwNullPointException("JB_CONFIRM_VERIFY_MEETING_INFO");
                return false;
            }
            return true;
        } else if (type == ZmConfUICmdType.JB_CONFIRM_MULTI_VANITY_URLS) {
            ZmMutableLiveData<Boolean> liveData = getUICmdLiveData(ZmConfUICmdType.JB_CONFIRM_MULTI_VANITY_URLS);
            if (liveData != null) {
                liveData.setValue(true);
            } else {
                ZmExceptionDumpUtils.throwNullPointException("JB_CONFIRM_MULTI_VANITY_URLS");
                return false;
            }
            return true;
        } else if (type == ZmConfUICmdType.JB_CONFIRM_UNRELIABLE_VANITY_URL) {
            // Without a default conference context there is no confirm info to show, so the
            // command is reported unhandled and no LiveData is touched.
            IDefaultConfContext defaultConfContext = ConfContextHolder.getInstance().getDefaultConfContext();
            if (defaultConfContext == null) {
                return false;
            }
            CustomizeInfo info = defaultConfContext.getJoinMeetingConfirmInfo();
            ZmMutableLiveData<CustomizeInfo> liveData = getUICmdLiveData(ZmConfUICmdType.JB_CONFIRM_UNRELIABLE_VANITY_URL);
            if (liveData != null) {
                liveData.setValue(info);
            } else {
                ZmExceptionDumpUtils.throwNullPointException("JB_CONFIRM_MULTI_VANITY_URLS");
                return false;
            }
            return true;
        } else if (type == ZmConfUICmdType.JB_CONFIRM_MEETING_INFO) {
            if (data instanceof MeetingInfoResult) {
                MeetingInfoResult res = (MeetingInfoResult) data;
                ZMLog.i(getTag(), "onJoinConfConfirmMeetingInfo, result=%s", res.toString());
                ZmMutableLiveData<MeetingInfoResult> liveData = getUICmdLiveData(ZmConfUICmdType.JB_CONFIRM_MEETING_INFO);
                if (liveData != null) {
                    liveData.setValue(res);
                } else {
                    ZmExceptionDumpUtils.throwNullPointException("JB_CONFIRM_MEETING_INFO");
                    return false;
                }
            }
            return true;
        } else if (type == ZmConfUICmdType.JB_CONFIRM_PASSWORD_VALIDATE_RESULT) {
            if (data instanceof PasswordValidateResult) {
                PasswordValidateResult result = (PasswordValidateResult) data;
                ZMLog.i(getTag(), "onJoinConfConfirmPasswordValidateResult, result=%s", result.toString());
                ZmMutableLiveData<PasswordValidateResult> liveData = getUICmdLiveData(ZmConfUICmdType.JB_CONFIRM_PASSWORD_VALIDATE_RESULT);
                if (liveData != null) {
                    liveData.setValue(result);
                } else {
                    ZmExceptionDumpUtils.throwNullPointException("JB_CONFIRM_PASSWORD_VALIDATE_RESULT");
                    return false;
                }
            }
            return true;
        } else if (type == ZmConfUICmdType.JB_CONFIRM_MEETING_STATUS) {
            if (data instanceof MeetingStatusResult) {
                MeetingStatusResult result = (MeetingStatusResult) data;
                ZMLog.i(getTag(), "onJoinConfConfirmMeetingStatus, result=%s", result.toString());
                // A status that should not be shown is still consumed: the method returns true
                // without posting anything.
                if (result.shouldShow()) {
                    ZmMutableLiveData<Boolean> liveData = getUICmdLiveData(ZmConfUICmdType.JB_CONFIRM_MEETING_STATUS);
                    if (liveData != null) {
                        liveData.setValue(true);
                    } else {
                        ZmExceptionDumpUtils.throwNullPointException("JB_CONFIRM_MEETING_STATUS");
                        return false;
                    }
                }
            }
            return true;
        } else if (type == ZmConfUICmdType.JB_REQUEST_REAL_NAME_AUTH_SMS) {
            if (data instanceof Integer) {
                ZmMutableLiveData<Integer> liveData = getUICmdLiveData(ZmConfUICmdType.JB_REQUEST_REAL_NAME_AUTH_SMS);
                if (liveData != null) {
                    liveData.setValue((Integer) data);
                } else {
                    ZmExceptionDumpUtils.throwNullPointException("JB_REQUEST_REAL_NAME_AUTH_SMS");
                    return false;
                }
            }
            return true;
        } else if (type == ZmConfUICmdType.JB_CONFIRM_VERIFY_MEETING_INFO_RESULT) {
            if (data instanceof VerifyMeetingInfoResult) {
                ZmMutableLiveData<VerifyMeetingInfoResult> liveData = getUICmdLiveData(ZmConfUICmdType.JB_CONFIRM_VERIFY_MEETING_INFO_RESULT);
                if (liveData != null) {
                    liveData.setValue((VerifyMeetingInfoResult) data);
                } else {
                    ZmExceptionDumpUtils.throwNullPointException("JB_CONFIRM_VERIFY_MEETING_INFO_RESULT");
                    return false;
                }
            }
            return true;
        } else if (type == ZmConfUICmdType.JB_CONFIRM_VERIFY_MY_GUEST_ROLE_RESULT) {
            if (data instanceof VerifyGuestRoleResult) {
                ZmMutableLiveData<VerifyGuestRoleResult> liveData = getUICmdLiveData(ZmConfUICmdType.JB_CONFIRM_VERIFY_MY_GUEST_ROLE_RESULT);
                if (liveData != null) {
                    // Unlike the other branches this uses postValue, which may be called off the
                    // main thread and delivers the value later, and a missing LiveData is not
                    // reported.
                    liveData.postValue((VerifyGuestRoleResult) data);
                }
            }
            return true;
        } else if (type == ZmConfUICmdType.JB_WEBINAR_NEED_REGISTER) {
            if (data instanceof Boolean) {
                boolean needRegister = (Boolean) data;
                IDefaultConfContext confContext = ConfContextHolder.getInstance().getDefaultConfContext();
                // Worked case: needRegister false and the context asks for a login prompt gives
                // true on the SHOW_LOGIN_WHEN_JOIN join-confirm LiveData, and the registration
                // LiveData is left alone; needRegister true, or no context, sends needRegister
                // itself to the registration LiveData.
                if (!needRegister && confContext != null
                        && confContext.needPromptLoginWhenJoin()) {
                    ZmMutableLiveData<Boolean> liveData = getJoinConfirmLiveData(ZmJoinConfirmMLiveDataType.SHOW_LOGIN_WHEN_JOIN);
                    if (liveData != null) {
                        liveData.setValue(true);
                    }
                } else {
                    ZmMutableLiveData<Boolean> liveData = getUICmdLiveData(ZmConfUICmdType.JB_WEBINAR_NEED_REGISTER);
                    if (liveData != null) {
                        liveData.setValue(needRegister);
                    }
                }
            }
            return true;
        } else if (type == ZmConfUICmdType.JUMP_TO_EXTERNAL_URL) {
            // The string is forwarded unchanged; nothing here checks it.
            if (data instanceof String) {
                ZmMutableLiveData<String> liveData = getUICmdLiveData(ZmConfUICmdType.JUMP_TO_EXTERNAL_URL);
                if (liveData != null) {
                    liveData.setValue((String) data);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Needs a default conference context; when user confirmation is required it raises the first
     * pending prompt, and otherwise moves the UI straight to the conference view before telling
     * JoinConfirmHelper the confirmation was handled.
     */
    public void runJoinConfirmFlow() {
        // Set before the context check so submitNameAndPassword sees the flow as started even if
        // it aborts below.
        promptShown = true;
        IDefaultConfContext defaultConfContext = ConfContextHolder.getInstance().getDefaultConfContext();
        if (defaultConfContext == null) {
            ZMLog.i(getTag(), "handleJoinConfConfirmMeetingStatus, fail to get conf Context!");
            return;
        }
        // The checks below run in priority order and each call fires only the first one that
        // matches, so the flow is meant to be called again after each prompt is answered.
        if (defaultConfContext.needUserConfirmToJoinOrStartMeeting()) {
            if (defaultConfContext.needPromptJoinMeetingDisclaimer()) {
                CustomizeInfo info = defaultConfContext.getJoinMeetingDisclaimer();
                // A null disclaimer and an empty one are treated alike.
                if (info == null || info.isEmpty()) {
                    //如果没有获取到隐私声明，显示网络错误
                    ZmMutableLiveData<Integer> liveData = getJoinConfirmLiveData(ZmJoinConfirmMLiveDataType.SHOW_NET_ERROR_DIALOG);
                    if (liveData != null) {
                        liveData.setValue(2);
                    }
                } else {
                    info.setType(2);
                    ZmMutableLiveData<CustomizeInfo> liveData = getJoinConfirmLiveData(ZmJoinConfirmMLiveDataType.SHOW_PRIVACY_DISCLAIMER);
                    if (liveData != null) {
                        liveData.setValue(info);
                    }
                }
            } else if (defaultConfContext.needPromptOnZoomJoinDisclaimer()) {
                ZmMutableLiveData<Boolean> liveData = getJoinConfirmLiveData(ZmJoinConfirmMLiveDataType.SHOW_ON_ZOOM_JOIN_DISCLAIMER);
                if (liveData != null) {
                    liveData.setValue(true);
                }
            } else if (defaultConfContext.needPromptJoinWebinarDisclaimer()) {
                ZmMutableLiveData<Boolean> liveData = getJoinConfirmLiveData(ZmJoinConfirmMLiveDataType.SHOW_JOIN_WEBINAR_DISCLAIMER);
                if (liveData != null) {
                    liveData.setValue(true);
                }
            } else if (defaultConfContext.needPromptLoginWhenJoin()) {
                ZmMutableLiveData<Boolean> liveData = getJoinConfirmLiveData(ZmJoinConfirmMLiveDataType.SHOW_LOGIN_WHEN_JOIN);
                if (liveData != null) {
                    liveData.setValue(true);
                }
            } else {
                // Reached only when no disclaimer or login prompt is pending; a missing screen
                // name is asked for before GDPR and the later privacy prompts.
                String name = defaultConfContext.getMyScreenName();
                boolean needGdpr = defaultConfContext.needConfirmGDPR();
                String tosUrl = defaultConfContext.getToSUrl();
                String privacyUrl = defaultConfContext.getPrivacyUrl();
                if (ZmStringUtils.isEmptyOrNull(name)) {
                    // This early return, like the one for a missing context, skips the
                    // onJoinConfirmHandled call at the end.
                    if (nameRequested) {
                        return;
                    }
                    nameRequested = true;
                    // Prefills the dialog with the name last saved by submitNameAndPassword, or an
                    // empty string if none was saved.
                    String savedName = PreferenceUtil.readStringValue("screen_name", "");
                    NamePasswordInfo namePasswordInfo = new NamePasswordInfo();
                    namePasswordInfo.setScreenName(savedName);
                    namePasswordInfo.setPasswordRequired(false);
                    ZmMutableLiveData<NamePasswordInfo> liveData = getJoinConfirmLiveData(ZmJoinConfirmMLiveDataType.SHOW_NAME_PASSWORD);
                    if (liveData != null) {
                        liveData.setValue(namePasswordInfo);
                    }
                } else if (!needGdpr
                        || ZmStringUtils.isEmptyOrNull(tosUrl)
                        || ZmStringUtils.isEmptyOrNull(privacyUrl)) {
                    if (defaultConfContext.needPromptChinaMeetingPrivacy()) {
                        ZmMutableLiveData<Boolean> liveData = getJoinConfirmLiveData(ZmJoinConfirmMLiveDataType.SHOW_CDPR_CONFIRM_DIALOG);
                        if (liveData != null) {
                            liveData.setValue(true);
                        }
                    } else if (defaultConfContext.needPromptGuestParticipantLoginWhenJoin()) {
                        ZmMutableLiveData<Boolean> liveData = getJoinConfirmLiveData(ZmJoinConfirmMLiveDataType.SHOW_GUEST_PARTICIPANT_LOGIN_WHEN_JOIN);
                        if (liveData != null) {
                            liveData.setValue(true);
                        }
                    } else if (defaultConfContext.needPromptUnmuteAudioPrivacyWhenJoinMeeting()) {
                        MeetingInfoProtos.MeetingInfoProto meetingInfo = defaultConfContext.getMeetingItem();
                        ZmMutableLiveData<String> liveData = getJoinConfirmLiveData(ZmJoinConfirmMLiveDataType.SHOW_UNMUTE_AUDIO_PRIVACY_WHEN_JOIN_MEETING);
                        if (liveData != null) {
                            // The host name is null when the context has no meeting item.
                            liveData.setValue(meetingInfo == null ? null : meetingInfo.getMeetingHostName());
                        }
                    } else if (defaultConfContext.needConfirmVideoPrivacyWhenJoinMeeting()) {
                        // With no camera there is nothing to preview, so the confirmation is sent
                        // to the conference status instead of opening the preview dialog.
                        if (ZMCameraMgr.getNumberOfCameras() <= 0) {
                            // no camera to preview, confirm video privacy directly
                            ConfContextHolder.getInstance().getConfStatus().onUserConfirmVideoPrivacy(true);
                        } else {
                            ZmMutableLiveData<Boolean> liveData = getJoinConfirmLiveData(ZmJoinConfirmMLiveDataType.SHOW_PREVIEW_VIDEO_DIALOG);
                            if (liveData != null) {
                                liveData.setValue(true);
                            }
                        }
                    }
                } else {
                    GdprConfirmInfo gdprInfo = new GdprConfirmInfo(0, 2, tosUrl, privacyUrl);
                    ZmMutableLiveData<GdprConfirmInfo> liveData = getJoinConfirmLiveData(ZmJoinConfirmMLiveDataType.SHOW_GDPR_CONFIRM_DIALOG);
                    if (liveData != null) {
                        liveData.setValue(gdprInfo);
                    }
                }
            }
        } else if (!ConfAppDelegate.getInstance().isViewSwitchDisabled()) {
            ZmBaseConfViewModel confViewModel = this.confViewModel;
            if (confViewModel != null) {
                AskToLeaveModel askToLeaveModel = (AskToLeaveModel) confViewModel.getConfModel(AskToLeaveModel.class.getName());
                if (askToLeaveModel != null) {
                    askToLeaveModel.setConfViewMode(ZmConfViewMode.CONF_VIEW);
                } else {
                    ZmExceptionDumpUtils.throwNullPointException("confirmNamePassword");
                }
            }
        }
        // Reached on every path except the two early returns above.
        JoinConfirmHelper.getInstance().onJoinConfirmHandled();
    }

    public boolean getPromptShown() {
        return promptShown;
    }

    /**
     * Fires a one-shot true on START_PREVIEW; the UI decides what starting the preview means.
     */
    public void startPreview() {
        ZmMutableLiveData<Boolean> liveData = getJoinConfirmLiveData(ZmJoinConfirmMLiveDataType.START_PREVIEW);
        if (liveData != null) {
            liveData.setValue(true);
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    /**
     * An empty or null password means only a name is confirmed: the name is saved even if empty
     * and sent with onUserConfirmToJoin. Otherwise the password goes to onUserInputPassword, the
     * name is saved only when non-empty, and the view mode is left alone.
     */
    public void submitNameAndPassword(String password, String displayName) {
        if (ZmStringUtils.isEmptyOrNull(password)) {
            PreferenceUtil.saveStringValue("screen_name", displayName);
            ConfContextHolder.getInstance().getConfStatus().onUserConfirmToJoin(true, displayName);
            // The switch to CONF_VIEW happens only after runJoinConfirmFlow has run on this
            // instance.
            if (getPromptShown()) {
                if (!ConfAppDelegate.getInstance().isViewSwitchDisabled()) {
                    ZmBaseConfViewModel confViewModel = this.confViewModel;
                    if (confViewModel != null) {
                        AskToLeaveModel askToLeaveModel = (AskToLeaveModel) confViewModel.getConfModel(AskToLeaveModel.class.getName());
                        if (askToLeaveModel != null) {
                            askToLeaveModel.setConfViewMode(ZmConfViewMode.CONF_VIEW);
                        } else {
                            ZmExceptionDumpUtils.throwNullPointException("confirmNamePassword");
                        }
                    }
                }
            }
        } else {
            if (!ZmStringUtils.isEmptyOrNull(displayName)) {
                PreferenceUtil.saveStringValue("screen_name", displayName);
            }
            ConfContextHolder.getInstance().getConfStatus().onUserInputPassword(password, displayName, false);
        }
    }

    /**
     * Passing false re-arms the name prompt, so the next runJoinConfirmFlow can post it again.
     */
    public void setNameRequested(boolean nameRequested) {
        this.nameRequested = nameRequested;
    }

    /**
     * Only logs the status; the caller ignores the result and always reports the command handled.
     */
    private boolean onConfStatusChanged(@NonNull ConfStatusResult data) {
        ZMLog.i(getTag(), "onConfStatusChanged2, result=%s", data.toString());
        return true;
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmJoinConfirmModel";
    }



}
