package com.belrozo.videobox.confapp;

import android.content.Context;
import android.media.AudioManager;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * Stand-in for the native engine's audio session of the running meeting: the loudspeaker the
 * user prefers (1 on, 0 off, -1 not chosen) and whether users join muted. The loudspeaker itself
 * is the device's: the session routes through the platform's AudioManager.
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
}
