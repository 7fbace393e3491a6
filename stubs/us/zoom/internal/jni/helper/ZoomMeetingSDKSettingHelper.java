package us.zoom.internal.jni.helper;

/**
 * Stand-in for the native SDK's setting helper (JNI): the skin tone (1 to 6) that the engine
 * gives the reactions the local user sends.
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

    public void applyReactionSetting(int skinTone) {
        reactionSkinTone = skinTone;
    }
}
