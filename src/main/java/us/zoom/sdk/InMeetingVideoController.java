package us.zoom.sdk;

/**
 * The meeting's video: the local user's camera and the host's video order.
 */
public interface InMeetingVideoController {
    /** Stops (mute) or starts the local user's video; others see its status change. */
    MobileRTCSDKError muteMyVideo(boolean mute);

    ISetVideoOrderHelper getSetVideoOrderHelper();
}
