package us.zoom.sdk;

/**
 * A chat message of the meeting.
 */
public class InMeetingChatMessage {
}
