/*
 * Tracks the local share state as one of three integer constants and turns changes to it into
 * PresentRoomUIInfo updates on PRESENT_ROOM_UICHANGED. Present-to-room status callbacks feed the
 * same updates. The status listener is registered with PTUIDelegation in onInitialize and removed
 * in onCleared. setShareStatus is the only writer of shareStatus, and getShareInfo combines it
 * with the conference status to decide whether sharing is offered.
 */
package com.belrozo.videobox.conference.viewmodel.common;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.common.info.ShareUIInfo;
import com.belrozo.videobox.conference.viewmodel.common.info.PresentRoomUIInfo;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.delegate.PTUIDelegation;
import com.belrozo.videobox.premeeting.ShareUtils;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;

/**
 * 演示到房间及共享状态控制逻辑
 */
public class PresentConfModel extends ConfViewModelBase {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_SHARING = 1;
    public static final int STATUS_PRESENTING = 2;

    /**
     * Starts idle. setShareStatus stores any int here, including values outside the three
     * constants.
     */
    private int shareStatus = STATUS_IDLE;

    private PTUI.IPresentToRoomStatusListener presentToRoomListener =
            new PTUI.IPresentToRoomStatusListener() {
                @Override
                public void presentToRoomStatusUpdate(int status) {
                    // Status 20 stops presenting and refreshes the share button, while 21 only
                    // stops presenting. All other values are ignored.
                    switch (status) {
                        case 20:
                            PresentRoomUIInfo changedInfo = new PresentRoomUIInfo();
                            changedInfo.setPresentStopped(true);
                            changedInfo.setRefreshShareButton(true);
                            notifyPresentRoomUIChanged(changedInfo);
                            break;
                        case 21:
                            // Reuses the variable declared in case 20; it is in scope because all
                            // switch cases share one block.
                            changedInfo = new PresentRoomUIInfo();
                            changedInfo.setPresentStopped(true);
                            notifyPresentRoomUIChanged(changedInfo);
                            break;
                    }
                }
            };

    public PresentConfModel(@NonNull ZmBaseConfViewModel model) {
        super(model);
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        PTUIDelegation.getInstance().addPresentToRoomStatusListener(presentToRoomListener);
    }

    public boolean isIdle() {
        return shareStatus == STATUS_IDLE;
    }

    @NonNull
    public ShareUIInfo getShareInfo() {
        ShareUIInfo shareUIInfo = new ShareUIInfo();
        int state = ConfContextHolder.getInstance().getDefaultConfInst().getConfStatus();
        // Sharing is offered only when the conference status is 13 or 15, the model is idle and
        // ShareUtils does not disable sharing. Otherwise the untouched ShareUIInfo is returned.
        // For example, status 13 while in STATUS_PRESENTING gives the default info.
        if ((state == 13
                || state == 15)
                && isIdle()) {
            if (!ShareUtils.isShareNotBlocked()) {
                return shareUIInfo;
            }
            shareUIInfo.setShareEnabled(true);
        }
        return shareUIInfo;
    }

    public boolean isPresenting() {
        return shareStatus == STATUS_PRESENTING;
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmPresentConfModel";
    }

    @Override
    public void onCleared() {
        PTUIDelegation.getInstance().removePresentToRoomStatusListener(presentToRoomListener);
        super.onCleared();
    }

    public void setShareStatus(int status) {
        ZMLog.d(getTag(), "setShareStatus status=" + status);
        // The new status is stored before the notification is built, so observers that call isIdle
        // or isPresenting during the update see it.
        shareStatus = status;
        boolean needNotify = false;
        PresentRoomUIInfo presentRoomUIInfo = new PresentRoomUIInfo();
        if (shareStatus == STATUS_SHARING) {
            needNotify = true;
            // Entering sharing switches the camera model's option to SHARE_SCREEN. A missing view
            // model or camera model is reported through ZmExceptionDumpUtils, and the UI update
            // still goes out if that call returns.
            if (confViewModel != null) {
                ShareCameraModel shareCameraViewModel =
                        (ShareCameraModel) confViewModel.getConfModel(ShareCameraModel.class.getName());
                if (shareCameraViewModel == null) {
                    ZmExceptionDumpUtils.throwNullPointException("setShareStatus");
                } else {
                    shareCameraViewModel.setShareOptionType(ShareOptionType.SHARE_SCREEN);
                }
            } else {
                ZmExceptionDumpUtils.throwNullPointException("setShareStatus");
            }
            presentRoomUIInfo.setPresentStopped(true);
            presentRoomUIInfo.setRefreshShareButton(true);
        } else if (shareStatus == STATUS_PRESENTING) {
            presentRoomUIInfo.setPresenting(true);
            presentRoomUIInfo.setPresentStarted(true);
            needNotify = true;
        } else if (shareStatus == STATUS_IDLE) {
            presentRoomUIInfo.setRefreshShareButton(true);
            needNotify = true;
        }
        // Only the three known statuses notify. For example, setShareStatus(5) stores 5, after
        // which isIdle and isPresenting both return false and no UI update is sent.
        if (needNotify) {
            notifyPresentRoomUIChanged(presentRoomUIInfo);
        }
    }

    private void notifyPresentRoomUIChanged(@NonNull PresentRoomUIInfo presentRoomUIInfo) {
        ZmMutableLiveData<PresentRoomUIInfo> presentRoomUIChanged =
                getConfLiveData(ZmConfLiveDataType.PRESENT_ROOM_UICHANGED);
        if (presentRoomUIChanged != null) {
            // Each call publishes a freshly built PresentRoomUIInfo, so flags never carry over
            // from one update to the next.
            presentRoomUIChanged.setValue(presentRoomUIInfo);
        }
    }
}
