package com.belrozo.videobox.core.conf;

import com.belrozo.videobox.confmodule.core.ConfMgr;

/**
 * Stand-in for the native engine's conference-app delegate: whether the meeting runs with the
 * app's own meeting UI instead of the built-in one, and whether the conference app is up (while
 * a conference runs).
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

    public boolean isConfAppReady() {
        return ConfMgr.getInstance().getConfContext() != null;
    }
}
