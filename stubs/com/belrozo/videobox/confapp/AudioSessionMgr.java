package com.belrozo.videobox.confapp;

import android.content.Context;
import android.media.AudioManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import us.zoom.internal.jni.helper.ZoomMeetingSDKAudioHelper;

/**
 * Stand-in for the native engine's audio session of the running meeting: the loudspeaker the
 * user prefers (1 on, 0 off, -1 not chosen) and whether users join muted. The loudspeaker itself
 * is the device's: the session routes through the platform's AudioManager. The local user's
 * microphone and joining the audio go through the audio helper (ZoomMeetingSDKAudioHelper), which
 * raises the audio events.
 */
public class AudioSessionMgr {
    private int preferedLoudSpeakerStatus = -1;
    private boolean muteOnEntry;

    public boolean getLoudSpeakerStatus() {
        return audioManager().isSpeakerphoneOn();
    }

    public void setLoudSpeakerStatus(boolean on) {
        audioManager().setSpeakerphoneOn(on);
    }

    public int getPreferedLoudSpeakerStatus() {
        return preferedLoudSpeakerStatus;
    }

    public void setPreferedLoudSpeakerStatus(int status) {
        preferedLoudSpeakerStatus = status;
    }

    public boolean isMuteOnEntryOn() {
        return muteOnEntry;
    }

    public void setMuteOnEntry(boolean on) {
        muteOnEntry = on;
    }

    private static AudioManager audioManager() {
        return (AudioManager) VideoBoxApplication.getNonNullInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    /** A user in the meeting's audio may unmute unless a host muted it; a host always may. */
    public boolean canUnmuteMyself() {
        boolean[] result = new boolean[1];
        ZoomMeetingSDKAudioHelper.getInstance().canUnmuteMyself(result);
        return result[0];
    }

    /** Unmutes the local user's microphone; false when it has no audio or may not unmute. */
    public boolean startAudio() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && ZoomMeetingSDKAudioHelper.getInstance().unmuteAudio(me.getNodeId()) == 0;
    }

    /** Mutes the local user's microphone; false when it has no audio. */
    public boolean stopAudio() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && ZoomMeetingSDKAudioHelper.getInstance().muteAudio(me.getNodeId()) == 0;
    }

    /** The local user joins the meeting's audio over VoIP. */
    public boolean connectVoIP() {
        return ZoomMeetingSDKAudioHelper.getInstance().connectVoIP() == 0;
    }
}
