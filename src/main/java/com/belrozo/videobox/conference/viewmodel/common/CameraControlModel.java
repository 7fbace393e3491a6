/*
 * Handles the local camera and far-end camera control (FECC): it rotates my video to follow the
 * sensor or display, switches cameras, resumes camera actions once permission is granted, and
 * processes FECC commands from other participants. FECC commands arrive through handleUICommand
 * and go to onVideoFeccCmd. Command 20 is acted on at once; every other command is queued in
 * pendingFeccCmds and signalled on the VIDEO_FECC_CMD UI live data, and handlePendingFeccCmds
 * later drains the queue. The fields myVideoRotation, sensorRotation and isDeXMode are shared
 * between updateRotation, onRotationChanged and restoreRotation. All results reach views through
 * the live data channels.
 */
package com.belrozo.videobox.conference.viewmodel.common;

import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.nydus.camera.ZMCameraCharacteristic;
import com.belrozo.nydus.camera.ZMCameraMgr;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.model.data.FeccCommand;
import com.belrozo.videobox.conference.model.message.UICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.common.fecc.CamControlRequest;
import com.belrozo.videobox.conference.viewmodel.common.fecc.CamFeccUiState;
import com.belrozo.videobox.conference.viewmodel.common.fecc.FeccDeclineInfo;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmMainSceneUIInfo;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;
import com.belrozo.videobox.core.conf.ConfAppDelegate;
import com.belrozo.videobox.core.conf.ConfFeatureHolder;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.confcore.module.inst.UserRoster;
import com.belrozo.videobox.share.ShareManager;
import com.belrozo.videobox.utils.ConfLogUtil;
import com.belrozo.videobox.premeeting.ConfStateHelper;
import com.belrozo.videobox.premeeting.RotationUtil;
import com.belrozo.videobox.premeeting.ShareUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * 摄像头(本地/tcc)相关逻辑
 */
public class CameraControlModel extends ConfViewModelBase {
    // 缓存云台命令
    @NonNull
    private List<FeccCommand> pendingFeccCmds = new ArrayList<>();
    // My video 当前旋转角度
    private int myVideoRotation = 0;
    // 传感器 当前角度
    private int sensorRotation = 0;
    /**
     * Set only by checkDexMode, which updateRotation calls. It stays false until then and keeps
     * its last value when the reflection lookup fails, so onRotationChanged may read a stale
     * value.
     */
    private boolean isDeXMode;

    public CameraControlModel(@NonNull ZmBaseConfViewModel viewModel) {
        super(viewModel);
    }

    /**
     * 用户是否能控制摄像头
     *
     * @param userNodeId 用户ID
     * @return true能；false否
     */
    private boolean canUserControlCam(long userNodeId) {
        // Returns true only when a video manager exists, the user is found and supports switching
        // cameras, and the video manager reports that it can control that user's camera.
        VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr == null) {
            return false;
        }

        CmmUser userObj = ConfContextHolder.getInstance().getDefaultConfInst().getUserById(userNodeId);
        // The negated expression means userObj != null && userObj.supportSwitchCam(); a missing
        // user short-circuits to false before the video manager is asked.
        return !(userObj == null || !userObj.supportSwitchCam()) && videoMgr.canControlltheCam(userNodeId);

    }

    /**
     * 其他人请求控制我的摄像头
     *
     * @param controllerId 请求者ID
     */
    private void requestControlMyCam(long controllerId) {
        // With Kubi enabled, the request skips any prompt and only announces that the requester
        // controls my camera; otherwise a CamControlRequest is posted for the view to show.
        IDefaultConfContext defaultConfContext = ConfContextHolder.getInstance().getConfContext();
        if (defaultConfContext != null && defaultConfContext.isKubiEnabled()) {
            notifyUserControlMyCam(controllerId);
        } else {
            CmmUser userObj = ConfContextHolder.getInstance().getDefaultConfInst().getUserById(controllerId);
            if (userObj == null) {
                return;
            }

            CamControlRequest data = new CamControlRequest();
            data.setUserId(controllerId);

            // A result of 0 means no one currently controls my camera, so only the requester's
            // name is filled in. Otherwise the current controller's name is added as well; if that
            // controller cannot be found, the request carries only the user id.
            long currentControllerId = getCamControllerId();
            if (currentControllerId == 0) {
                data.setUserName(ZmStringUtils.safeString(userObj.getScreenName()));
            } else {
                CmmUser currentController = ConfContextHolder.getInstance().getDefaultConfInst().getUserById(currentControllerId);
                if (currentController != null) {
                    data.setUserName(ZmStringUtils.safeString(userObj.getScreenName()));
                    data.setControllerName(ZmStringUtils.safeString(currentController.getScreenName()));
                }
            }

            // Posted even when no names were filled in, so observers must tolerate empty names.
            ZmMutableLiveData<CamControlRequest> value =
                    getConfLiveData(ZmConfLiveDataType.FECC_USER_REQEST_CONTROL_MY_CAM);
            if (value != null) {
                value.setValue(data);
            }

        }

    }

    // ------------------------------------------------------------------------------------------------------------------------
    //                                        check dex mode
    // ------------------------------------------------------------------------------------------------------------------------

    private void checkDexMode() {
        // Reads two fields of Configuration by reflection: a static constant, for which the object
        // passed to getInt is ignored, and an instance field read from cf. Desktop mode is taken
        // to be on when the two are equal.
        Configuration cf = VideoBoxApplication.getNonNullInstance().getResources().getConfiguration();
        try {
            Class cls = cf.getClass();
            Field fl = cls.getField("SEM_DESKTOP_MODE_ENABLED");
            int SEM_DESKTOP_MODE_ENABLED = fl.getInt(cls);

            fl = cls.getField("semDesktopModeEnabled");
            int semDesktopModeEnabled = fl.getInt(cf);

            isDeXMode = SEM_DESKTOP_MODE_ENABLED == semDesktopModeEnabled;
            ZMLog.i(getTag(), "mIsDeXMode = %b" + isDeXMode);
        } catch (Exception e) {
            // device is not dex 3.0
            ZMLog.i(getTag(), "Device does not support DeX 3.0 ?" + e.toString());
        }
    }

    /**
     * Returns 0 when there is no video manager. Callers in this class pass 0L to whoControlTheCam,
     * as giveUpMyCam also does, and treat a result of 0 as no controller.
     */
    private long getCamControllerId() {
        VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        return videoMgr != null ? videoMgr.whoControlTheCam(0L) : 0L;
    }

    @Override
    public boolean onUserStatusChanged(int instType, int cmd, long userId, int action) {
        // The base class gets the first chance; if it handled the status, this class does nothing.
        if (super.onUserStatusChanged(instType, cmd, userId, action)) {
            return true;
        }

        ZMLog.d(getTag(), "onUserStatusChanged instType=%d cmd=%d userId=%d userAction=%d",
                instType, cmd, userId, action);
        // Only status 77 leads to a FECC UI refresh; any other status returns false, reporting it
        // as unhandled here.
        if (cmd != 77) {
            return false;
        }
        refreshFeccUi();
        return true;
    }

    /**
     * Converts degrees into a rotate action via RotationUtil and passes it to the video manager.
     * The action, not the degrees, is posted to MY_VIDEO_ROTATION_CHANGED, and it is posted even
     * when rotateDevice returns false. With no video manager, nothing is posted and false is
     * returned.
     */
    private boolean rotateMyVideo(int rotationDegree) {
        VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr != null) {
            int action = RotationUtil.getRotateAction(rotationDegree);
            ZMLog.i(getTag(), "rotateMyVideo, rotation=%d, action=%d", rotationDegree, action);
            boolean ret = videoMgr.rotateDevice(action, 0);

            // notifyView
            ZmMutableLiveData<Integer> value = getConfLiveData(ZmConfLiveDataType.MY_VIDEO_ROTATION_CHANGED);
            if (value != null) {
                value.setValue(action);
            }
            return ret;
        }
        return false;
    }

    /**
     * A series of gates: the scene must allow FECC, and the user must exist. The video manager
     * must be in manual mode with this user selected. Because isCamFeccEnabled also requires
     * canControlltheCam, both final branches need the video manager to allow control of that user.
     */
    private boolean canRequestUserCam(long userNodeID) {
        if (confViewModel == null) {
            return false;
        }
        ConfUserViewModel userUI = (ConfUserViewModel) confViewModel.getConfModel(ConfUserViewModel.class.getName());
        if (userUI == null) {
            // A missing user view model is reported through the dump utility; the next check still
            // returns false if execution continues.
            ZmExceptionDumpUtils.throwNullPointException("sinkConfRecordStatus");
        }
        if (userUI == null || !userUI.getSceneState().canShowFecc()) {
            return false;
        }
        CmmUser user = ConfContextHolder.getInstance().getDefaultConfInst().getUserById(userNodeID);
        if (user == null) {
            return false;
        }
        VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr == null) {
            return false;
        }
        if (!videoMgr.isManualMode()) {
            return false;
        }
        if (!videoMgr.isSelectedUser(userNodeID)) {
            return false;
        }
        boolean canReqControl = isCamFeccEnabled(userNodeID);
        boolean canControl = canUserControlCam(userNodeID);
        return canReqControl || canControl;
    }

    @Override
    @NonNull
    protected String getTag() {
        // Used as the tag for every log line in this class.
        return "ZmCameraControlModel";
    }

    /**
     * For each known request code the camera manager is first told the permission was approved,
     * then the action is resumed in a sibling sub-model: 2004 starts camera sharing, 2001 starts
     * the preview camera, 1016 toggles my video and 1015 starts my video. Any other code does
     * nothing, not even the approval notice.
     */
    public void onGrantedCameraPermission(int permissionCode) {
        if (confViewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("onGrantedCameraPermission");
            return;
        }
        if (permissionCode == 2004) {
            ZMCameraMgr.onUserApproveCameraPermission();
            ShareCameraModel shareCameraModel = (ShareCameraModel) confViewModel.getConfModel(ShareCameraModel.class.getName());
            if (shareCameraModel != null) {
                shareCameraModel.startShareCamera();
            } else {
                ZmExceptionDumpUtils.throwNullPointException("onGrantedCameraPermission startShareCamera");
            }
        } else if (permissionCode == 2001) {
            ZMCameraMgr.onUserApproveCameraPermission();
            PreviewVideoModel previewVideoModel =
                    (PreviewVideoModel) confViewModel.getConfModel(PreviewVideoModel.class.getName());
            if (previewVideoModel != null) {
                previewVideoModel.startPreview();
            } else {
                ZmExceptionDumpUtils.throwNullPointException("onGrantedCameraPermission startCameraInPreviewVideo");
            }
        } else if (permissionCode == 1016) {
            ZMCameraMgr.onUserApproveCameraPermission();
            MyVideoModel toggleModel = (MyVideoModel) confViewModel.getConfModel(MyVideoModel.class.getName());
            if (toggleModel != null) {
                toggleModel.toggleVideoStatus();
            } else {
                ZmExceptionDumpUtils.throwNullPointException("onGrantedCameraPermission toggleVideoStatus");
            }
        } else if (permissionCode == 1015) {
            ZMCameraMgr.onUserApproveCameraPermission();
            MyVideoModel startVideoModel = (MyVideoModel) confViewModel.getConfModel(MyVideoModel.class.getName());
            if (startVideoModel != null) {
                startVideoModel.startMyVideo();
            } else {
                ZmExceptionDumpUtils.throwNullPointException("onGrantedCameraPermission startMyVideo");
            }
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------
    //
    // AX使用下面的接口
    //

    public boolean hasPendingFecc() {
        // A positive requester id from RotationUtil means a FECC request is waiting; 0 or a
        // negative value means none.
        return RotationUtil.getFeccRequesterId(0L) > 0L;
    }

    /**
     * All four conditions must hold. A device with fewer than two cameras never offers camera
     * control, even when FECC is supported.
     */
    public boolean canUseCameraControl() {
        if (!ConfFeatureHolder.getInstance().isFeccSupported()) {
            return false;
        }
        if (RotationUtil.getNumberOfCameras() < 2) {
            return false;
        }
        if (!ConfContextHolder.getInstance().getConfStatusObj().isConfConnected()) {
            return false;
        }
        return !ConfAppDelegate.getInstance().isViewOnly();
    }

    /**
     * Returns the selected user's id only when that user is someone else and their camera is
     * either uncontrolled or controlled by me; otherwise it returns 0. For example, if selected
     * user 16 is controlled by user 32 and 32 is not me, the result is 0.
     */
    public long getControllableUserId() {
        if (ConfContextHolder.getInstance().getDefaultConfInst().getUserList() == null) {
            return 0;
        }
        VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        UserRoster userMgr = ConfContextHolder.getInstance().getUserRoster();
        if (videoMgr == null || userMgr == null) {
            return 0;
        }

        long selectedUserId = videoMgr.getSelectedUser();
        if (selectedUserId == 0 || userMgr.isMyself(selectedUserId)) {
            return 0;
        }

        long camController = videoMgr.whoControlTheCam(selectedUserId);
        if (camController == 0 || userMgr.isMyself(camController)) {
            return selectedUserId;
        }
        return 0;
    }

    /**
     * 处理缓存云台命令
     */
    public void handlePendingFeccCmds() {
        if (pendingFeccCmds.isEmpty()) {
            return;
        }

        // Commands are handled in arrival order; null entries are skipped.
        for (FeccCommand command : pendingFeccCmds) {
            if (command == null) {
                continue;
            }
            int commandType = command.getCommand();
            ZMLog.w(getTag(), "handleOnVideoFECCCmd, command=%d", command.getCommand());
            long userNodeID = command.getUserId();
            long commandTypeDetail = command.getDetail();
            // Command 11 is dispatched before the user lookup because requestControlMyCam looks
            // the user up in the default conference itself.
            if (commandType == 11) {
                requestControlMyCam(userNodeID);
                continue;
            }
            // Other commands look the user up in the conference instance the command came from,
            // which may differ from the default instance used elsewhere.
            CmmUser user = ConfContextHolder.getInstance().getConfInstByType(command.getInstType())
                    .getUserById(userNodeID);
            if (user == null) {
                ZMLog.w(getTag(), "handleOnVideoFECCCmd, cannot find user by ID: %d", userNodeID);
                continue;
            }
            if (commandType == 14) {
                ZmMutableLiveData<String> value = getConfLiveData(ZmConfLiveDataType.FECC_GIVE_UP);
                if (value != null) {
                    value.setValue(ZmStringUtils.safeString(user.getScreenName()));
                }
            } else if (commandType == 13) {
                handleUserCamApproval(user, userNodeID);
            } else if (commandType == 12) {
                onFeccStatusUpdate(userNodeID, commandTypeDetail);
            }
        }
        // Cleared only after the loop, so commands skipped for a missing user are also discarded,
        // not retried.
        pendingFeccCmds.clear();
    }

    /**
     * 视频开启或预览中时按传感器角度刷新旋转
     */
    public void restoreRotation() {
        // Reapplies the last stored sensor angle only while previewing or sending video.
        // onRotationChanged will still do nothing if the resulting rotation equals
        // myVideoRotation.
        VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr != null) {
            if (videoMgr.isPreviewing() || videoMgr.isVideoStarted()) {
                onRotationChanged(sensorRotation);
            }
        }
    }

    /**
     * Refreshes the DeX flag first because both branches here and onRotationChanged depend on it.
     * Unlike onRotationChanged, this always calls rotateMyVideo, even when the rotation is
     * unchanged.
     */
    public void updateRotation() {
        // check DeX mode
        checkDexMode();
        if (isDeXMode) {
            myVideoRotation = RotationUtil.getDexRotation(false, sensorRotation);
        } else {
            myVideoRotation = RotationUtil.getDisplayRotation(VideoBoxApplication.getNonNullInstance(), false);
        }
        rotateMyVideo(myVideoRotation);
    }

    /**
     * Always posts exactly one CamFeccUiState. It is visible only when a controllable user exists
     * and passes canRequestUserCam. Enabled also requires camera FECC to be on and the user to be
     * sending video; for example, a selected user who stops sending gets a visible but disabled
     * control.
     */
    public void refreshFeccUi() {
        long userId = getControllableUserId();
        CamFeccUiState data = new CamFeccUiState();
        ZmMutableLiveData<CamFeccUiState> value = getConfLiveData(ZmConfLiveDataType.REFRESH_FECC_UI);
        if (userId == 0) {
            data.setVisible(false);
            if (value != null) {
                value.setValue(data);
            }
            return;
        }
        CmmUser user = ConfContextHolder.getInstance().getDefaultConfInst().getUserById(userId);
        if (user == null) {
            data.setVisible(false);
            if (value != null) {
                value.setValue(data);
            }
            return;
        }
        if (canRequestUserCam(userId)) {
            boolean feccEnable = isCamFeccEnabled(userId);
            ConfAppProtos.CmmVideoStatus videoStatus = user.getVideoStatusObj();
            boolean isSending = videoStatus != null && videoStatus.getIsSending();
            data.setVisible(true);
            data.setEnabled(feccEnable && isSending);
            if (value != null) {
                value.setValue(data);
            }
        } else {
            data.setVisible(false);
            if (value != null) {
                value.setValue(data);
            }
        }
    }

    /**
     * Sends command 12 to whoever currently controls my camera. Returns false when there is no
     * video manager or no controller.
     */
    public boolean giveUpMyCam() {
        VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr == null) {
            ConfLogUtil.reportError("Please note : Exception happens");
            return false;
        }
        long userId = videoMgr.whoControlTheCam(0);
        if (userId == 0) {
            return false;
        }
        videoMgr.handleFECCCmd(12, userId);
        return true;
    }

    /**
     * Needs more than one camera. The switch is bracketed by setting IN_SCENE_BEFORE_SWITCH_CAMERA
     * to true and then false, so observers see when a switch is in progress.
     */
    public boolean switchToNextCamera() {
        VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr != null && videoMgr.getNumberOfCameras() > 1) {
            ConfDataHelper.getInstance().setIsVideoOnBeforeShare(false);
            ZmConfLiveDataType inSceneBeforeSwitchCamera = ZmConfLiveDataType.IN_SCENE_BEFORE_SWITCH_CAMERA;
            ZmMutableLiveData<Boolean> inSceneValue = getConfLiveData(inSceneBeforeSwitchCamera);
            if (inSceneValue != null) {
                inSceneValue.setValue(Boolean.TRUE);
            }

            boolean ret = videoMgr.switchToNextCam();
            // The failure toast appears only when the switch failed and video is not running; a
            // failed switch while video is on stays silent.
            if (!ret && !videoMgr.isVideoStarted()) {
                ZmMutableLiveData<Boolean> value =
                        getDialogLiveData(ZmConfDialogLiveDataType.SHOW_START_CAMERA_FAILED_USING_TOAST);
                if (value != null) {
                    value.setValue(Boolean.TRUE);
                }
            }
            inSceneValue = getConfLiveData(inSceneBeforeSwitchCamera);
            if (inSceneValue != null) {
                inSceneValue.setValue(Boolean.FALSE);
            }
            // The returned value is rotateMyVideo's result, not switchToNextCam's, so a failed
            // switch can still return true. onVideoFeccCmd relies on this return to decide whether
            // to post the facing.
            myVideoRotation = RotationUtil.getDisplayRotation(VideoBoxApplication.getNonNullInstance(), true);
            return rotateMyVideo(myVideoRotation);
        }
        return false;
    }

    /**
     * 展示摄像头启动错误界面
     *
     * @param errorCode 错误码
     */
    public void showCannotStartVideoDialog(int errorCode) {
        // Forwards the error code unchanged to the dialog observer.
        ZmMutableLiveData<Integer> value = getDialogLiveData(ZmConfDialogLiveDataType.SHOW_CANNOT_START_VIDEO_DIALOG);
        if (value != null) {
            value.setValue(errorCode);
        }
    }

    /**
     * The video manager is only a gate here; if it or the user is missing, nothing is posted.
     */
    private void notifyUserControlMyCam(long userId) {
        ZMLog.d(getTag(), "onUserControlMyCam");
        VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr == null) {
            return;
        }
        CmmUser user = ConfContextHolder.getInstance().getDefaultConfInst().getUserById(userId);
        if (user == null) {
            return;
        }

        ZmMutableLiveData<String> value = getConfLiveData(ZmConfLiveDataType.FECC_USER_CONTROL_MY_CAM);
        if (value != null) {
            value.setValue(ZmStringUtils.safeString(user.getScreenName()));
        }
    }

    /**
     * Stores the sensor angle every time, even when nothing changes, so restoreRotation and
     * updateRotation later use the latest value. In DeX mode the target comes from the sensor
     * degrees; otherwise it comes from the display rotation.
     */
    public void onRotationChanged(int degrees) {
        ZMLog.i(getTag(), "rotationOfSensor = %d", degrees);
        int rotation;
        sensorRotation = degrees;
        // check DeX mode
        if (isDeXMode) {
            rotation = RotationUtil.getDexRotation(true, degrees);
        } else {
            rotation = RotationUtil.getDisplayRotation(VideoBoxApplication.getNonNullInstance(), true);
        }
        // If the target rotation equals the current one, nothing is posted or rotated; for
        // example, a sensor change from 0 to 10 degrees that maps to the same display rotation is
        // ignored.
        if (myVideoRotation == rotation) {
            return;
        }
        ZmMutableLiveData<Integer> value = getShareLiveData(ZmShareLiveDataType.SHAREVIEW_ONROTATIONCHANGE);
        if (value != null) {
            value.setValue(rotation);
        }
        // Stored before rotateMyVideo, so a failed device rotation still counts as applied and is
        // not retried until the target changes.
        myVideoRotation = rotation;
        rotateMyVideo(myVideoRotation);

        // An active share also has its rotation updated, in addition to the share view
        // notification posted above.
        if (ShareManager.getInstance().isSharing()) {
            ShareManager.getInstance().updateShareRotation();
        }
    }

    public void alertStartCameraFailed() {
        // Suppressed while the conference is in state 4; otherwise the failure dialog is
        // requested.
        if(ConfStateHelper.isInConfState(4)) {
            return;
        }
        ZMLog.i(getTag(), "alertStartCameraFailed");
        ZmMutableLiveData<Boolean> value = getDialogLiveData(ZmConfDialogLiveDataType.SHOW_START_CAMERA_FAILED);
        if (value != null) {
            value.setValue(Boolean.TRUE);
        }
    }

    /**
     * Resets the FECC state kept in RotationUtil and then refreshes the control, so the view
     * reflects the reset. Does nothing when confViewModel is null.
     */
    private void clearFeccState() {
        if (confViewModel == null) {
            return;
        }
        RotationUtil.resetFeccState();
        refreshFeccUi();
    }

    /**
     * TCC请求被接受后切换场景并选中请求者视频
     *
     * @param userId 请求者ID
     */
    private void onFeccUserApproved(long userId) {
        // The scene switch happens before the video manager check, so the scene changes even when
        // no video manager exists. The requester's video is selected only if it is not already
        // selected.
        if (userId == 0) {
            return;
        }
        if (confViewModel == null) {
            return;
        }
        ConfUserViewModel confUserVM = (ConfUserViewModel) confViewModel.getConfModel(ConfUserViewModel.class.getName());
        if (confUserVM == null) {
            ZmExceptionDumpUtils.throwNullPointException("onFeccUserApproved");
            return;
        }
        confUserVM.switchScene(new ZmSceneUIInfo(2, new ZmMainSceneUIInfo<>(1, null)));

        VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr == null) {
            return;
        }
        if (videoMgr.isSelectedUser(userId)) {
            return;
        }
        RotationUtil.selectUserVideo(userId);
    }

    /**
     * Agreeing first announces the new controller to the view and then sends command 13; declining
     * sends command 12 only. Nothing happens without a video manager.
     */
    public void sendFeccResponse(boolean agree, long userId) {
        VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr == null) {
            return;
        }
        if (agree) {
            notifyUserControlMyCam(userId);
        }
        videoMgr.handleFECCCmd(agree ? 13 : 12, userId);
    }

    /**
     * True only when the user's video status reports camFecc above 0 and the video manager can
     * control that user; camFecc 0, a missing status or a missing user all give false.
     */
    private boolean isCamFeccEnabled(long userId) {
        VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr == null) {
            return false;
        }
        boolean status = false;
        CmmUser attendeeItem = ConfContextHolder.getInstance().getDefaultConfInst().getUserById(userId);
        if (attendeeItem == null) {
            return false;
        }
        ConfAppProtos.CmmVideoStatus videoStatus = attendeeItem.getVideoStatusObj();
        if (videoStatus != null) {
            int camFecc = videoStatus.getCamFecc();
            boolean canControl = videoMgr.canControlltheCam(userId);
            if (camFecc > 0 && canControl) {
                status = true;
            }
        }
        return status;
    }

    /**
     * Works like switchToNextCamera but targets a camera id and does not check the camera count. A
     * pending start error from ConfStateHelper shows that error's dialog instead of switching.
     */
    public void switchCamera(@NonNull String cameraId) {
        ZMLog.e(getTag(), "switchCamera:");
        VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        if(videoMgr == null) {
            ZMLog.e(getTag(), "switchCamera: videoMgr is null");
            return;
        }
        ConfDataHelper.getInstance().setIsVideoOnBeforeShare(false);
        ZmConfLiveDataType inSceneBeforeSwitchCamera = ZmConfLiveDataType.IN_SCENE_BEFORE_SWITCH_CAMERA;
        ZmMutableLiveData<Boolean> inSceneValue = getConfLiveData(inSceneBeforeSwitchCamera);
        if (inSceneValue != null) {
            inSceneValue.setValue(Boolean.TRUE);
        }

        int startResult = ConfStateHelper.getCameraStartError();
        if (startResult != 0) {
            showCannotStartVideoDialog(startResult);
        } else {
            boolean flag = videoMgr.switchCamera(cameraId);
            if (!flag && !videoMgr.isVideoStarted()) {
                alertStartCameraFailed();
            }
        }
        inSceneValue = getConfLiveData(inSceneBeforeSwitchCamera);
        if (inSceneValue != null) {
            inSceneValue.setValue(Boolean.FALSE);
        }
        // The rotation is taken from the chosen camera id and applied whether or not the switch
        // happened.
        myVideoRotation = RotationUtil.getCameraRotation(VideoBoxApplication.getNonNullInstance(), cameraId);
        rotateMyVideo(myVideoRotation);
    }

    // ---------------------------------- 以下是TCC的内部实现 ------------------------------------------

    /**
     * 处理云台控制被拒绝或收回的命令
     *
     * @param userId 用户ID
     * @param reason 结束原因
     */
    private void onFeccStatusUpdate(long userId, long reason) {
        // Reason 3 only clears the FECC state and posts nothing. Any other reason posts a
        // FeccDeclineInfo and then clears the state. If the needed users are not found, the info
        // is posted with its reason and names unset.
        FeccDeclineInfo data = new FeccDeclineInfo();

        CmmUser user = ConfContextHolder.getInstance().getDefaultConfInst().getUserById(userId);
        if (reason == 3) {
            clearFeccState();
            return;
        } else if (reason == 4) {
            VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
            if (videoMgr != null) {
                // For reason 4 the message names two users: the one controlling the target user's
                // camera and the target itself.
                long fromID = videoMgr.whoControlTheCam(userId);
                CmmUser fromUser = ConfContextHolder.getInstance().getDefaultConfInst().getUserById(fromID);
                if (user != null && fromUser != null) {
                    data.setReason(reason);
                    data.setUserName(ZmStringUtils.safeString(fromUser.getScreenName()));
                    data.setTargetName(ZmStringUtils.safeString(user.getScreenName()));
                }
            }
        } else if (reason == 5) {
            if (user != null) {
                data.setReason(reason);
                data.setUserName(ZmStringUtils.safeString(user.getScreenName()));
            }
        } else {
            if (user != null) {
                data.setReason(reason);
                data.setUserName(ZmStringUtils.safeString(user.getScreenName()));
            }
        }

        ZmMutableLiveData<FeccDeclineInfo> value = getConfLiveData(ZmConfLiveDataType.FECC_DECLINE_DBY_OTHER);
        if (value != null) {
            value.setValue(data);
        }
        clearFeccState();
    }

    private void handleUserCamApproval(@NonNull CmmUser user, long nodeId) {
        // With at most two clients not on hold, the user's video is simply selected. In larger
        // meetings approval is announced and the scene switched only if the user's camera is
        // controllable. The FECC control is refreshed in every case.
        int attendeeSize = ConfContextHolder.getInstance().getUserListObj().getClientWithoutOnHoldUserCount(true);
        if (attendeeSize <= 2) {
            RotationUtil.selectUserVideo(nodeId);
        } else {
            if (isCamFeccEnabled(nodeId) || canUserControlCam(nodeId)) {
                ZmMutableLiveData<String> value = getConfLiveData(ZmConfLiveDataType.FECC_APPROVED);
                if (value != null) {
                    value.setValue(ZmStringUtils.safeString(user.getScreenName()));
                }
                onFeccUserApproved(nodeId);
            }
        }
        refreshFeccUi();
    }

    // 接收到云台控制命令
    private void onVideoFeccCmd(@NonNull FeccCommand data) {
        // Command 13 also posts RETURN_TO_CONF_MAIN and then continues on to be queued like other
        // commands.
        ZMLog.d(getTag(), "onVideoFECCCmd result=%s", data.toString());
        if (data.getCommand() == 13) {
            ZmMutableLiveData<Boolean> value = getConfLiveData(ZmConfLiveDataType.RETURN_TO_CONF_MAIN);
            if (value != null) {
                value.setValue(Boolean.TRUE);
            }
        }

        // Command 20 is handled immediately and never queued. It needs started video, no active
        // webinar share, and an active observer on FECC_SWITCH_CAMERA_AX; after a successful
        // switch it posts whether the camera now faces front.
        if (data.getCommand() == 20) {
            VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
            if (videoMgr == null || !videoMgr.isVideoStarted() || ShareUtils.isWebinarShareActive()) {
                return;
            }
            ZmMutableLiveData<Boolean> value = getConfLiveData(ZmConfLiveDataType.FECC_SWITCH_CAMERA_AX);
            if (value != null && value.hasActiveObservers()) {
                if (switchToNextCamera()) {
                    boolean facingFront = RotationUtil.getCameraFacing(true) == ZMCameraCharacteristic.FACING_FRONT;
                    value.setValue(facingFront);
                }
            }
            return;
        }
        // The command is queued only when the UI command live data exists; otherwise it is
        // dropped. Setting TRUE prompts the observer to call handlePendingFeccCmds, which consumes
        // the queue.
        ZmMutableLiveData<Boolean> value = getUICmdLiveData(ZmConfUICmdType.VIDEO_FECC_CMD);
        // 临时缓存
        if (value != null) {
            pendingFeccCmds.add(data);
            value.setValue(Boolean.TRUE);
        }
    }

    @Override
    public <T> boolean handleUICommand(@NonNull UICommand<T> cmd, @Nullable T data) {
        // The base class gets the first chance. VIDEO_FECC_CMD is reported as handled even when
        // the payload is not a FeccCommand and is therefore ignored.
        if (super.handleUICommand(cmd, data)) {
            return true;
        }

        ZmConfUICmdType type = cmd.getCmdInfo().getType();
        ZMLog.d(getTag(), "handleUICommand type=%s", type.name());

        if (type == ZmConfUICmdType.VIDEO_FECC_CMD) {
            if (data instanceof FeccCommand) {
                onVideoFeccCmd((FeccCommand) data);
            }
            return true;
        }

        return false;
    }

}
