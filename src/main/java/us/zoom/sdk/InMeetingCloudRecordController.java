/*
 * Declares five boolean queries on the meeting's recording state and four actions (start, stop,
 * pause and resume), each of which returns a MobileRTCSDKError as its result.
 */
package us.zoom.sdk;

/**
 * Recording the meeting to the cloud.
 */
public interface InMeetingCloudRecordController {
    boolean isCloudRecordEnabled();

    boolean isCloudRecordInProgress();

    boolean isCloudRecordPaused();

    boolean isMeetingBeingRecording();

    boolean isRecordingMeetingOnCloud();

    MobileRTCSDKError startCloudRecord();

    MobileRTCSDKError stopCloudRecord();

    MobileRTCSDKError pauseCloudRecord();

    MobileRTCSDKError resumeCloudRecord();
}
