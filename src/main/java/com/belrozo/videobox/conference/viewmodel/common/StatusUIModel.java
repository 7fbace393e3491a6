/*
 * Reacts to conference status commands about NDI broadcasting and meeting archiving, and drives
 * the matching dialogs and toasts. handleUICommand lets the base class go first, then passes
 * CONF_CMD_STATUS_CHANGED data to handleConfStatusChanged. That method either posts an NDI flag,
 * requests an archive refresh or stops archiving. An archive refresh is published as
 * ArchiveRefreshInfo, and handleArchiveStatus turns such info plus the current conference status
 * into either an error dialog or an ArchiveHandleInfo. checkNDIBroadcastStatus keeps the last NDI
 * user count in a field, so its toast fires only when the count rises from none to some.
 */
package com.belrozo.videobox.conference.viewmodel.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.PollingManager;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.conference.model.ZmDialogFragmentType;
import com.belrozo.videobox.conference.model.data.ConfStatusResult;
import com.belrozo.videobox.conference.model.message.UICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.common.info.ArchiveErrorInfo;
import com.belrozo.videobox.conference.viewmodel.common.info.ArchiveRefreshInfo;
import com.belrozo.videobox.conference.viewmodel.common.info.ArchiveHandleInfo;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.premeeting.ConfStateHelper;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.videomeetings.R;

/**
 * 会议状态控制图标
 */
public class StatusUIModel extends  ConfViewModelBase {

    /**
     * Holds the last user count seen by checkNDIBroadcastStatus. It starts at 0 and is updated
     * only when that method reaches its end.
     */
    private int ndiBroadcastUserCount = 0;

    public StatusUIModel(@NonNull ZmBaseConfViewModel model) {
        super(model);
    }

    @Override
    public <T> boolean handleUICommand(@NonNull UICommand<T> command, @Nullable T data) {
        if (super.handleUICommand(command, data)) {
            return true;
        }
        ZMLog.d(getTag(), "handleUICommand type=%s", command.toString());
        // Only status changes that carry a ConfStatusResult are handled here; anything else returns
        // false.
        if (command.getCmdInfo().getType() == ZmConfUICmdType.CONF_CMD_STATUS_CHANGED) {
            if (data instanceof ConfStatusResult) {
                return handleConfStatusChanged((ConfStatusResult) data);
            }
        }
        return false;
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmStatusUIModel";
    }

    /**
     * 检查 NDI 广播状态，并按需弹出声明或提示
     */
    public void checkNDIBroadcastStatus() {

        // The early returns below leave ndiBroadcastUserCount unchanged, so a later complete check
        // still compares against the older count.
        if (ConfStateHelper.shouldSkipNDIBroadcastCheck()) {
            return;
        }
        IDefaultConfContext confContext = ConfContextHolder.getInstance().getConfContext();
        IDefaultConfStatus confStatus = ConfContextHolder.getInstance().getConfStatusObj();
        if (confContext == null || confStatus == null) {
            return;
        }
        if (confViewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("checkNDIBroadCastStatus");
            return;
        }
        // 如果需要免责声明，则弹出声明
        boolean needPrompt = confContext.needPromptNDIBroadcastDisclaimer();
        // The disclaimer depends only on the context's prompt flag and the broadcasting state, not
        // on the user count. It can therefore be requested on every check while both hold.
        if (needPrompt && confStatus.isNDIBroadcasting()) {
            // show disclaimer
            AudioMuteViewModel audioMuteViewModel =
                    (AudioMuteViewModel) confViewModel.getConfModel(AudioMuteViewModel.class.getName());
            if (audioMuteViewModel != null) {
                audioMuteViewModel.showDialog(ZmDialogFragmentType.NDI_BROADCAST_STATUS_CHANGED);
            }
        }
        // 从没有 NDI 广播用户变为有时，需要进行提示
        CmmUserList userList = ConfContextHolder.getInstance().getUserConfInst().getUserList();
        if (userList == null) {
            return;
        }
        int newNdiUserCount = userList.getNDIBroadcastingUserCount();
        // A toast is shown only on a rise from 0 to at least 1. For example, a stored 0, a new
        // count of 2 and an active broadcast give a toast; the next call, with stored 2 and new 3,
        // does not.
        boolean enableToast = (ndiBroadcastUserCount == 0 && newNdiUserCount >= 1);
        if (confStatus.isNDIBroadcasting() && enableToast) {
            // toast to inform user that NDI broadcasting start
            ConfToastViewModel confToastViewModel =
                    (ConfToastViewModel) confViewModel.getConfModel(ConfToastViewModel.class.getName());
            if (confToastViewModel != null) {
                confToastViewModel.showToast(R.string.zm_msg_ndi_join_webinar_privacy_273356, 5000);
            } else {
                ZmExceptionDumpUtils.throwNullPointException("checkNDIBroadCastStatus");
            }
        }
        // The count is stored even when no toast was shown, so a drop back to 0 re-arms the toast
        // for the next rise.
        ndiBroadcastUserCount = newNdiUserCount;
    }

    public void stopArchive() {
        PollingManager.getInstance().stopArchive();
    }

    private boolean handleConfStatusChanged(@NonNull ConfStatusResult confStatusData) {
        ZMLog.i(getTag(), "onConfStatusChanged2, result=%s", confStatusData.toString());
        boolean result = false;
        // Cmd 164 posts a flag on its conf-cmd live data, and 195 requests an archive refresh with
        // needPromptNow false and the disclaimer flag true. Cmd 210 stops archiving. Any other cmd
        // leaves the result false.
        switch (confStatusData.getCmd()) {
            case 164:
                ZmMutableLiveData<Boolean> ndiBroadcastStatusChanged =
                        getConfCmdLiveData(164);
                if (ndiBroadcastStatusChanged != null) {
                    ndiBroadcastStatusChanged.postValue(true);
                }
                result = true;
                break;
            case 195:
                requestArchiveStatusRefresh(false, true);
                result = true;
                break;
            case 210:
                stopArchive();
                result = true;
                break;
        }
        return result;
    }


    /**
     * 请求刷新 archive 状态
     */
    public void requestArchiveStatusRefresh(boolean needPromptNow, boolean needPromptDisclaimerAndArchiveOptions) {
        // Only the two flags are published here. The conference status is read later, when
        // handleArchiveStatus is given the info.
        ZmMutableLiveData<ArchiveRefreshInfo> archiveRefresh =
                getConfLiveData(ZmConfLiveDataType.MEETING_STATUS_REFRESH_ARCHIVE);
        if (archiveRefresh != null) {
            archiveRefresh.postValue(new ArchiveRefreshInfo(needPromptNow,
                    needPromptDisclaimerAndArchiveOptions));
        }
    }

    /**
     * 处理 archive 状态
     */
    public void handleArchiveStatus(@NonNull ArchiveRefreshInfo archiveRefreshInfo) {
        // Both the context and the status object must exist; otherwise nothing is shown.
        IDefaultConfContext confContext = ConfContextHolder.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }
        IDefaultConfStatus confStatus = ConfContextHolder.getInstance().getConfStatusObj();
        if (confStatus == null) {
            return;
        }
        long archiveOptions = confStatus.getMeetingArchiveOptions();
        boolean inProgress= confStatus.isMeetingArchiveInProgress();

        // When archiving is not in progress, the error dialog is shown only if a disclaimer was
        // requested and GRMgr reports not being in GR. Either way the method stops here.
        if (!inProgress) {
            if (archiveRefreshInfo.isNeedPromptDisclaimer() && !GRMgr.getInstance().isInGR()) {
                ZmMutableLiveData<ArchiveErrorInfo> showArchiveErrorDialog =
                        getDialogLiveData(ZmConfDialogLiveDataType.SHOW_ARCHIVE_ERROR_DIALOG);
                if (showArchiveErrorDialog != null) {
                    showArchiveErrorDialog.setValue(new ArchiveErrorInfo(
                            archiveRefreshInfo.isNeedPromptNow(), archiveOptions));
                }
            }
            return;
        }
        boolean needPromptDisclaimer = archiveRefreshInfo.isNeedPromptDisclaimer();
        // A requested disclaimer survives only if the context also asks for one. Requested true
        // with needPromptArchiveDisclaimer false gives false, and a value that was not requested
        // stays false without consulting the context.
        if (needPromptDisclaimer) {
            needPromptDisclaimer = confContext.needPromptArchiveDisclaimer();
        }
        ArchiveHandleInfo archiveHandleInfo = new ArchiveHandleInfo();
        archiveHandleInfo.setArchiveOptions(archiveOptions);
        archiveHandleInfo.setNeedPromptDisclaimer(needPromptDisclaimer);
        // inProgress is always true at this point, because the false case has already returned
        // above.
        archiveHandleInfo.setInProgress(inProgress);
        ZmMutableLiveData<ArchiveHandleInfo> handleArchive =
                getConfLiveData(ZmConfLiveDataType.MEETING_STATUS_HANDLE_ARCHIVE);
        if (handleArchive != null) {
            handleArchive.setValue(archiveHandleInfo);
        }
    }

}
