package us.zoom.sdk;

/**
 * The meeting's waiting room.
 */
public interface InMeetingWaitingRoomController {
}
