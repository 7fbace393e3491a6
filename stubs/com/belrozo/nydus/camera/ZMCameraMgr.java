package com.belrozo.nydus.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * Stand-in for the native engine's camera manager: the device's cameras, read from the platform's
 * camera service, and the size the engine captures at (640 x 360, turned with the request).
 */
public class ZMCameraMgr {
    private ZMCameraMgr() {
    }

    /** The device's camera ids, in the platform's order. */
    public static String[] getCameraIds() {
        CameraManager manager = (CameraManager) VideoBoxApplication.getNonNullInstance().getSystemService(Context.CAMERA_SERVICE);
        try {
            return manager == null ? new String[0] : manager.getCameraIdList();
        } catch (CameraAccessException e) {
            return new String[0];
        }
    }

    public static int getNumberOfCameras() {
        return getCameraIds().length;
    }

    /** The facing (CameraCharacteristics.LENS_FACING_*) of camera {@code cameraId}, or -1. */
    public static int getCameraFacing(String cameraId) {
        Integer facing = getCharacteristic(cameraId, CameraCharacteristics.LENS_FACING);
        return facing == null ? -1 : facing;
    }

    /** The angle the camera's sensor is turned by, or 0. */
    public static int getSensorOrientation(String cameraId) {
        Integer orientation = getCharacteristic(cameraId, CameraCharacteristics.SENSOR_ORIENTATION);
        return orientation == null ? 0 : orientation;
    }

    private static <T> T getCharacteristic(String cameraId, CameraCharacteristics.Key<T> key) {
        CameraManager manager = (CameraManager) VideoBoxApplication.getNonNullInstance().getSystemService(Context.CAMERA_SERVICE);
        try {
            return manager == null || cameraId == null ? null : manager.getCameraCharacteristics(cameraId).get(key);
        } catch (CameraAccessException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The user allowed the camera; the stand-in opens no camera device, so nothing waits for it. */
    public static void onUserApproveCameraPermission() {
    }

    /** The captured frame's size for a wanted width and height: landscape, or portrait when asked. */
    public static Point getBasePoint(int expectWidth, int expectHeight) {
        return expectWidth >= expectHeight ? new Point(640, 360) : new Point(360, 640);
    }
}
