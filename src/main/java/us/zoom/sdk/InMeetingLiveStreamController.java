package us.zoom.sdk;

/**
 * Live streaming the meeting.
 */
public interface InMeetingLiveStreamController {
}
