/*
 * Receives each meeting status change with two error codes, and the meeting's parameters.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

public interface MeetingServiceListener extends IListener {
    void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode);

    void onMeetingParameterNotification(MeetingParameter meetingParameter);
}
