package us.zoom.internal.jni.helper;

/**
 * Stand-in for the native SDK closed-caption helper (JNI). The engine's raw caption message
 * starts with the speaker's node id and a colon. The live transcript's legal notice is shown
 * while live transcription runs; the stand-in transcribes nothing.
 */
public class ZoomMeetingSDKCloseCaptionHelper {
    private static ZoomMeetingSDKCloseCaptionHelper instance;

    public static synchronized ZoomMeetingSDKCloseCaptionHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKCloseCaptionHelper();
        }
        return instance;
    }

    /** The speaker's node id, or 0 when the message names none. */
    public long getCaptionSpeakerId(String rawMessage) {
        int colon = rawMessage == null ? -1 : rawMessage.indexOf(':');
        try {
            return colon < 0 ? 0 : Long.parseLong(rawMessage.substring(0, colon));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isLegalNoticeAvailable() {
        return false;
    }
}
