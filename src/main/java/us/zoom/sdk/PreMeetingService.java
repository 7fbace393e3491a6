package us.zoom.sdk;

/**
 * Services before a meeting; ZoomSDK.getPreMeetingService() hands it out.
 */
public interface PreMeetingService {
    IDirectShareServiceHelper getDirectShareService();

    boolean isDisabledPMI();
}
