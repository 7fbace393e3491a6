package us.zoom.sdk;

/**
 * Why the breakout rooms could not be started.
 */
public enum BOControllerError {
    NO_BO_MEETING
}
