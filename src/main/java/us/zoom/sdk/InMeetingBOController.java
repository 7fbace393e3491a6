package us.zoom.sdk;

/**
 * The meeting's breakout rooms.
 */
public interface InMeetingBOController {
}
