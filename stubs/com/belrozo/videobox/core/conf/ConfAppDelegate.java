package com.belrozo.videobox.core.conf;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

/**
 * Stand-in for the native engine's conference-app delegate: whether the meeting runs with the
 * app's own meeting UI instead of the built-in one (then the built-in screen does not switch its
 * views), and whether the local user only watches (a webinar's attendee).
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

    public boolean isViewSwitchDisabled() {
        return customizedUiEnabled;
    }

    public boolean isViewOnly() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.isViewOnlyUser();
    }

    /** The stand-in holds nothing to let go of before the meeting is left. */
    public void prepareToLeave() {
    }
}
