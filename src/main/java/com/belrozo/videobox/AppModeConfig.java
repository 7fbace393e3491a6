package com.belrozo.videobox;

import us.zoom.internal.AnnotationStateHelper;

/**
 * How the SDK shows the meeting: in its own built-in screens (Zoom UI mode) or in the app's own
 * meeting UI (customise UI mode).
 */
public class AppModeConfig {
    private AppModeConfig() {
    }

    public static boolean isSDKCustomizeUIMode() {
        return AnnotationStateHelper.shouldSkipMeetingUi();
    }

    public static boolean isSDKZoomUIMode() {
        return !isSDKCustomizeUIMode();
    }
}
