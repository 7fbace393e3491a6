package us.zoom.sdk;

/**
 * Shares this device's screen straight to a room system, outside a meeting.
 */
public interface IDirectShareServiceHelper {
    boolean canStartDirectShare();

    boolean isDirectShareInProgress();

    void setEvent(IDirectShareServiceHelperEvent event);

    MobileRTCSDKError startDirectShare();

    MobileRTCSDKError stopDirectShare();
}
