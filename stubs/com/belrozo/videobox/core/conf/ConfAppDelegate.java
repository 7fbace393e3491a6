package com.belrozo.videobox.core.conf;

/**
 * Stand-in for the native engine's conference-app delegate: whether the meeting runs with the
 * app's own meeting UI instead of the built-in one.
 */
public class ConfAppDelegate {
    private static ConfAppDelegate instance;

    private boolean customizedUiEnabled;

    public static synchronized ConfAppDelegate getInstance() {
        if (instance == null) {
            instance = new ConfAppDelegate();
        }
        return instance;
    }

    public void setCustomizedUiEnabled(boolean enabled) {
        customizedUiEnabled = enabled;
    }

    /** The end of a conference drops its choices. */
    public void clear() {
        customizedUiEnabled = false;
    }
}
