package us.zoom.sdk;

/**
 * The panel that tells which apps see the meeting's content.
 */
public interface InMeetingAANController {
}
