package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import us.zoom.internal.event.SDKConfUIEventHandler;

/**
 * Stand-in for the native SDK's audio helper (JNI): mutes and unmutes the running meeting's users,
 * has those who join from now on join muted (the host's mute on entry), moves the local user in
 * and out of the meeting's audio, and keeps whether the chime plays. Returns the engine's result
 * codes: 0 success, 1 wrong usage (no meeting, or the user has no audio), 2 invalid parameter (no
 * such user), 3 no permission (only a host acts on others or on the meeting). Each change raises
 * the user's audio status (batch user status 10, its value 5 muted by the host, 6 all muted by
 * the host, 7 unmuted by the host, 8 all unmuted by the host, 0 the user's own change), and a
 * change of audio type raises user status 23.
 */
public class ZoomMeetingSDKAudioHelper {
    private static ZoomMeetingSDKAudioHelper instance;

    public static synchronized ZoomMeetingSDKAudioHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKAudioHelper();
        }
        return instance;
    }

    public int muteAudio(long nodeId) {
        return setMuted(nodeId, true);
    }

    public int unmuteAudio(long nodeId) {
        return setMuted(nodeId, false);
    }

    private int setMuted(long nodeId, boolean mute) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        CmmUser user = ConfMgr.getInstance().getUserById(nodeId);
        if (me == null) {
            return 1;
        } else if (user == null) {
            return 2;
        } else if (user != me && !me.isHost()) {
            return 3;
        } else if (user.getAudioStatusObj().getAudiotype() == 2) {
            return 1;
        }
        boolean[] canUnmute = new boolean[1];
        canUnmuteMyself(canUnmute);
        if (user == me && !mute && !canUnmute[0]) {
            return 3;
        }
        user.setAudioMuted(mute, user != me);
        raiseAudioStatus(nodeId, user == me ? 0 : mute ? 5 : 7);
        return 0;
    }

    /** The host mutes or unmutes every other user in the meeting's audio. */
    public int muteAll(boolean mute) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null) {
            return 1;
        } else if (!me.isHost()) {
            return 3;
        }
        for (CmmUser user : ConfMgr.getInstance().getUsers()) {
            if (user != me && user.getAudioStatusObj().getAudiotype() != 2) {
                user.setAudioMuted(mute, true);
                raiseAudioStatus(user.getNodeId(), mute ? 6 : 8);
            }
        }
        return 0;
    }

    public int unmuteAll() {
        return muteAll(false);
    }

    public boolean isMuteOnEntryOn() {
        AudioSessionMgr session = ConfMgr.getInstance().getAudioObj();
        return session != null && session.isMuteOnEntryOn();
    }

    /** The host has users who join from now on join muted. */
    public int setMuteOnEntry(boolean on) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null) {
            return 1;
        } else if (!me.isHost()) {
            return 3;
        }
        ConfMgr.getInstance().getAudioObj().setMuteOnEntry(on);
        return 0;
    }

    /** A user in the meeting's audio may unmute unless a host muted them; a host always may. */
    public void canUnmuteMyself(boolean[] result) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        result[0] = me != null && me.getAudioStatusObj().getAudiotype() != 2 && (me.isHost() || !me.isMutedByHost());
    }

    public int disconnectAudio() {
        return setMyAudioType(2);
    }

    public int connectVoIP() {
        return setMyAudioType(0);
    }

    /** Moves the local user's audio to VoIP (0), the telephone (1) or none (2). */
    public int setMyAudioType(long audioType) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null) {
            return 1;
        }
        me.setAudioType(audioType);
        SDKConfUIEventHandler.getInstance().onUserStatusChanged(23, me.getNodeId(), 0);
        raiseAudioStatus(me.getNodeId(), 0);
        return 0;
    }

    private static void raiseAudioStatus(long nodeId, int value) {
        SDKConfUIEventHandler.getInstance().OnBatchUserStatusChangedNotification(10, nodeId, value);
    }

    private boolean playChime = true;

    public int setPlayChimeOnOff(boolean on) {
        playChime = on;
        return 0;
    }

    public boolean isPlayChimeOn() {
        return playChime;
    }
}
