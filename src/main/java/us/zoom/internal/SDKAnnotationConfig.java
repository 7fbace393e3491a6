package us.zoom.internal;

import us.zoom.sdk.ZoomSDK;

/**
 * Whether the screen share offers annotation: unless the app hid it from the screen-share toolbar.
 */
public class SDKAnnotationConfig {
    private SDKAnnotationConfig() {
    }

    public static boolean isAnnotationEnabled() {
        return !ZoomSDK.getInstance().getMeetingSettingsHelper().isHideAnnotationInScreenShareToolbar();
    }
}
