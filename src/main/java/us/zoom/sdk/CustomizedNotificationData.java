package us.zoom.sdk;

/**
 * The app's own content for the notification shown while a meeting runs.
 */
public class CustomizedNotificationData {
}
