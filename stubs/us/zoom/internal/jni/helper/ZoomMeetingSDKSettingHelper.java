package us.zoom.internal.jni.helper;

import android.graphics.Bitmap;

/**
 * Stand-in for the native SDK's meeting settings (JNI): the meeting's background image, which no
 * one sets in the stand-in meeting, and the skin tone that the app picks for its reactions; the
 * stand-in's reactions carry no skin tone, so it is not kept.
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

    public void applyReactionSetting(int skinTone) {
    }
}
