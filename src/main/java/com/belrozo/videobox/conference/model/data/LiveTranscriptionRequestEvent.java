package com.belrozo.videobox.conference.model.data;

/**
 * An attendee's request that the host start live transcription.
 */
public class LiveTranscriptionRequestEvent {
}
