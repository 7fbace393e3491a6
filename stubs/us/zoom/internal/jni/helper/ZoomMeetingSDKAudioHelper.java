package us.zoom.internal.jni.helper;

/**
 * Stand-in for the native SDK audio helper (JNI): whether a chime plays when users join or
 * leave, a setting of this client kept across meetings (on at first).
 */
public class ZoomMeetingSDKAudioHelper {
    private static ZoomMeetingSDKAudioHelper instance;

    private boolean playChime = true;

    public static synchronized ZoomMeetingSDKAudioHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKAudioHelper();
        }
        return instance;
    }

    public int setPlayChimeOnOff(boolean on) {
        playChime = on;
        return 0;
    }

    public boolean isPlayChimeOn() {
        return playChime;
    }
}
