package us.zoom.sdk;

/**
 * The local user's virtual background.
 */
public interface InMeetingVirtualBackgroundController {
}
