package us.zoom.sdk;

/**
 * The meeting's audio.
 */
public interface InMeetingAudioController {
    enum MobileRTCMicrophoneError {
        MobileRTCMicrophoneError_MicUnavailable,
        MobileRTCMicrophoneError_FeedbackDetected
    }
}
