package com.belrozo.videobox.premeeting;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.belrozo.nydus.camera.ZMCameraMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

/**
 * Turns of the local user's video (in degrees, or as a rotate action of quarter turns) and the
 * far-end camera control state of the running meeting's video session.
 */
public class RotationUtil {
    private RotationUtil() {
    }

    /** The rotate action (0 to 3 quarter turns) nearest to {@code degrees}. */
    public static int getRotateAction(int degrees) {
        return ((degrees % 360 + 360 + 45) / 90) % 4;
    }

    public static int getRotation(int rotateAction) {
        return rotateAction % 4 * 90;
    }

    /** In DeX mode the video follows the device's sensor, to the nearest quarter turn. */
    public static int getDexRotation(boolean sensorChanged, int sensorDegrees) {
        return getRotation(getRotateAction(sensorDegrees));
    }

    /**
     * The display's turn in degrees; with {@code withCamera}, the turn the current camera's video
     * needs on it.
     */
    public static int getDisplayRotation(@NonNull Context context, boolean withCamera) {
        VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        if (!withCamera || videoMgr == null) {
            return displayDegrees(context);
        }
        return getCameraRotation(context, videoMgr.getCameraId());
    }

    /** The turn camera {@code cameraId}'s video needs on the display (mirrored for a front one). */
    public static int getCameraRotation(@NonNull Context context, String cameraId) {
        int sensor = ZMCameraMgr.getSensorOrientation(cameraId);
        int display = displayDegrees(context);
        if (ZMCameraMgr.getCameraFacing(cameraId) == CameraCharacteristics.LENS_FACING_FRONT) {
            return (sensor + display) % 360;
        }
        return (sensor - display + 360) % 360;
    }

    private static int displayDegrees(@NonNull Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager == null ? 0 : windowManager.getDefaultDisplay().getRotation() * 90;
    }

    public static int getNumberOfCameras() {
        return ZMCameraMgr.getNumberOfCameras();
    }

    /** The facing of the camera the local user's video comes from, or -1. */
    public static int getCameraFacing(boolean current) {
        VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        return videoMgr == null ? -1 : ZMCameraMgr.getCameraFacing(videoMgr.getCameraId());
    }

    /** Who controls the camera of user {@code userId} (0: the local user's own), or 0. */
    public static long getFeccRequesterId(long userId) {
        VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        return videoMgr == null ? 0 : videoMgr.whoControlTheCam(userId);
    }

    /** The local user controls no other camera any more. */
    public static void resetFeccState() {
        VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr != null) {
            videoMgr.releaseControlledCams();
        }
    }

    public static void selectUserVideo(long userId) {
        VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr != null) {
            videoMgr.selectUser(userId);
        }
    }
}
