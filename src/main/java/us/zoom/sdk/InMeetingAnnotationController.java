package us.zoom.sdk;

/**
 * Drawing on the meeting's share.
 */
public interface InMeetingAnnotationController {
}
