/*
 * Callbacks to a room's attendee, registered with IBOAttendee.setEvent: the host entering or
 * leaving the room, and a help request's outcome.
 */
package us.zoom.sdk;

public interface IBOAttendeeEvent {
    /** What became of a help request. */
    enum ATTENDEE_REQUEST_FOR_HELP_RESULT {
        RESULT_IGNORE,
        RESULT_HOST_ALREADY_IN_BO
    }

    void onHostJoinedThisBOMeeting();

    void onHostLeaveThisBOMeeting();

    void onHelpRequestHandleResultReceived(ATTENDEE_REQUEST_FOR_HELP_RESULT result);
}
