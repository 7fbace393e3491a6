package com.belrozo.nydus.camera;

import android.hardware.camera2.CameraCharacteristics;

/**
 * Stand-in for the native engine's camera facts: the facing of a front camera.
 */
public class ZMCameraCharacteristic {
    public static final int FACING_FRONT = CameraCharacteristics.LENS_FACING_FRONT;

    private ZMCameraCharacteristic() {
    }
}
