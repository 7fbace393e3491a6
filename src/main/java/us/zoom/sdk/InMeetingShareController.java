package us.zoom.sdk;

/**
 * The meeting's screen share.
 */
public interface InMeetingShareController {
}
