package us.zoom.sdk;

/**
 * Answers the meeting's prompts while joining: password and name, webinar registration, another
 * meeting still running.
 */
public interface InMeetingEventHandler {
}
