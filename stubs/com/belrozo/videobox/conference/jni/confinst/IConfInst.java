package com.belrozo.videobox.conference.jni.confinst;

import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmUser;

/**
 * Stand-in for the native engine's conference instance: the running meeting's audio session and
 * users (null outside a meeting).
 */
public interface IConfInst {
    AudioSessionMgr getAudioObj();

    CmmUser getUserById(long userId);
}
