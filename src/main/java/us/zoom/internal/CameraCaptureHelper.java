package us.zoom.internal;

import com.belrozo.nydus.camera.AbsCameraCapture;

/**
 * Holds the app's own camera capture, which feeds the meeting's video instead of the device's
 * camera, until the conference ends.
 */
public class CameraCaptureHelper {
    private static CameraCaptureHelper instance;

    private AbsCameraCapture cameraCapture;

    public static synchronized CameraCaptureHelper getInstance() {
        if (instance == null) {
            instance = new CameraCaptureHelper();
        }
        return instance;
    }

    public void setCameraCapture(AbsCameraCapture cameraCapture) {
        this.cameraCapture = cameraCapture;
    }

    public void clear() {
        cameraCapture = null;
    }
}
