package com.belrozo.videobox.core.conf;

import android.content.Context;
import android.media.AudioManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

/**
 * Stand-in for the native engine's conference-app delegate: whether the meeting runs with the
 * app's own meeting UI instead of the built-in one (then the built-in screen does not switch its
 * views), whether the conference app is up (while a conference runs), whether a phone call holds
 * the audio output, and whether the local user only watches (a webinar's attendee).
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

    /** A phone call on the device holds the audio output; the meeting cannot switch it then. */
    public boolean isAudioOutputLocked() {
        AudioManager am = (AudioManager) VideoBoxApplication.getNonNullInstance().getSystemService(Context.AUDIO_SERVICE);
        return am.getMode() == AudioManager.MODE_IN_CALL;
    }

    public boolean isConfAppReady() {
        return ConfMgr.getInstance().getConfContext() != null;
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
