/*
 * Reads and changes the local user's audio and mutes attendees; every method that acts returns a
 * MobileRTCSDKError.
 */
package us.zoom.sdk;

/**
 * The meeting's audio.
 */
public interface InMeetingAudioController {
    enum MobileRTCMicrophoneError {
        MobileRTCMicrophoneError_MicUnavailable,
        MobileRTCMicrophoneError_FeedbackDetected
    }

    boolean isAudioConnected();

    boolean isMyAudioMuted();

    MobileRTCSDKError muteMyAudio(boolean mute);

    boolean isMuteOnEntryOn();

    MobileRTCSDKError setMuteOnEntry(boolean isMuteOnEntry);

    boolean canSwitchAudioOutput();

    boolean getLoudSpeakerStatus();

    MobileRTCSDKError setLoudSpeakerStatus(boolean status);

    MobileRTCSDKError unmuteAllAttendeeAudio();

    MobileRTCSDKError muteAllAttendeeAudio(boolean mute);

    /**
     * The mute flag comes first and the user id second, which is the reverse of the order
     * InMeetingChatController.sendChatToUser uses.
     */
    MobileRTCSDKError muteAttendeeAudio(boolean mute, long userId);

    boolean canUnmuteMyAudio();

    MobileRTCSDKError disconnectAudio();

    MobileRTCSDKError connectAudioWithVoIP();
}
