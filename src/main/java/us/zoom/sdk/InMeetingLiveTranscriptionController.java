package us.zoom.sdk;

/**
 * The meeting's live transcription.
 */
public interface InMeetingLiveTranscriptionController {
}
