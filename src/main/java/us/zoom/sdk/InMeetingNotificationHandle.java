package us.zoom.sdk;

/**
 * Called by the app's notification while a meeting runs.
 */
public interface InMeetingNotificationHandle {
}
