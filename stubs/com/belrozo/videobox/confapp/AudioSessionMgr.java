package com.belrozo.videobox.confapp;

import com.belrozo.videobox.confmodule.core.ConfMgr;

import us.zoom.internal.event.SDKConfUIEventHandler;

/**
 * Stand-in for the native engine's audio session of the running meeting: whether users join
 * muted, and the local user's microphone. A user in the meeting's audio may unmute unless a host
 * muted it (a host always may); each change of the local user's audio raises its audio status
 * (batch user status 10, value 0: the user's own change), and joining the audio raises the change
 * of audio type (user status 23) too.
 */
public class AudioSessionMgr {
    private boolean muteOnEntry;

    public boolean isMuteOnEntryOn() {
        return muteOnEntry;
    }

    public void setMuteOnEntry(boolean on) {
        muteOnEntry = on;
    }

    public boolean canUnmuteMyself() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.getAudioStatusObj().getAudiotype() != 2 && (me.isHost() || !me.isMutedByHost());
    }

    /** Unmutes the local user's microphone; false when it has no audio or may not unmute. */
    public boolean startAudio() {
        return canUnmuteMyself() && setMyMuted(false);
    }

    /** Mutes the local user's microphone; false when it has no audio. */
    public boolean stopAudio() {
        return setMyMuted(true);
    }

    private boolean setMyMuted(boolean muted) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null || me.getAudioStatusObj().getAudiotype() == 2) {
            return false;
        }
        me.setAudioMuted(muted, false);
        SDKConfUIEventHandler.getInstance().OnBatchUserStatusChangedNotification(10, me.getNodeId(), 0);
        return true;
    }

    /** The local user joins the meeting's audio over VoIP. */
    public boolean connectVoIP() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null) {
            return false;
        }
        me.setAudioType(0);
        SDKConfUIEventHandler.getInstance().onUserStatusChanged(23, me.getNodeId(), 0);
        SDKConfUIEventHandler.getInstance().OnBatchUserStatusChangedNotification(10, me.getNodeId(), 0);
        return true;
    }
}
