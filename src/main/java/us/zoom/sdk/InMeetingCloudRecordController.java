package us.zoom.sdk;

/**
 * Recording the meeting in the cloud.
 */
public interface InMeetingCloudRecordController {
}
