package us.zoom.internal.jni.helper;

/**
 * Stand-in for the native SDK share helper (JNI): the user whose share runs (0 while no one
 * shares).
 */
public class ZoomMeetingSDKShareHelper {
    private static ZoomMeetingSDKShareHelper instance;

    private long activeShareUserId;

    public static synchronized ZoomMeetingSDKShareHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKShareHelper();
        }
        return instance;
    }

    public long getActiveShareUserId() {
        return activeShareUserId;
    }
}
