package us.zoom.sdk;

/**
 * The meeting's language interpretation.
 */
public interface InMeetingInterpretationController {
}
