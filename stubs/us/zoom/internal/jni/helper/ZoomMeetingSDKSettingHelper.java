package us.zoom.internal.jni.helper;

import android.graphics.Bitmap;

/**
 * Stand-in for the native SDK's meeting settings (JNI): the meeting's background image, which no
 * one sets in the stand-in meeting.
 */
public class ZoomMeetingSDKSettingHelper {
    private static ZoomMeetingSDKSettingHelper instance;

    public static synchronized ZoomMeetingSDKSettingHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKSettingHelper();
        }
        return instance;
    }

    public Bitmap getMeetingBackground() {
        return null;
    }
}
