package us.zoom.sdk;

/**
 * The webinar's attendees and panelists.
 */
public interface InMeetingWebinarController {
}
