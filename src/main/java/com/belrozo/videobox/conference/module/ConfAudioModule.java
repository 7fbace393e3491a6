package com.belrozo.videobox.conference.module;

import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

/**
 * The meeting's audio output: applies the loudspeaker the user chose to a conference instance's
 * audio session.
 */
public class ConfAudioModule {
    private static ConfAudioModule instance;

    public static synchronized ConfAudioModule getInstance() {
        if (instance == null) {
            instance = new ConfAudioModule();
        }
        return instance;
    }

    /** The SDK switches the output only as the app asks through setLoudSpeakerStatus, never by force. */
    public boolean isAudioSwitchForced() {
        return false;
    }

    /** Routes the instance's audio to the loudspeaker, or away from it, as its session prefers. */
    public void applyLoudSpeakerStatus(int confInstType) {
        IConfInst confInst = ConfContextHolder.getInstance().getConfInst(confInstType);
        AudioSessionMgr audioSessionMgr = confInst.getAudioObj();
        if (audioSessionMgr != null && audioSessionMgr.getPreferedLoudSpeakerStatus() >= 0) {
            audioSessionMgr.setLoudSpeakerStatus(audioSessionMgr.getPreferedLoudSpeakerStatus() == 1);
        }
    }
}
