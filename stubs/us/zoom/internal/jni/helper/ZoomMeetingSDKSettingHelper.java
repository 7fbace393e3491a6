package us.zoom.internal.jni.helper;

import android.graphics.Bitmap;

/**
 * Stand-in for the native SDK's meeting settings (JNI): the meeting's background image, which no
 * one sets in the stand-in meeting, and the skin tone (1 to 6) that the engine gives the reactions
 * the local user sends.
 */
public class ZoomMeetingSDKSettingHelper {
    private static ZoomMeetingSDKSettingHelper instance;

    private int reactionSkinTone = 1;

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
        reactionSkinTone = skinTone;
    }
}
