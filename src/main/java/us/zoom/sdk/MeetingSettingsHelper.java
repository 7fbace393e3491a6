package us.zoom.sdk;

/**
 * The SDK's meeting settings.
 */
public interface MeetingSettingsHelper {
    boolean isCustomizedMeetingUIEnabled();
}
