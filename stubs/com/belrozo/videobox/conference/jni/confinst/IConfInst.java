package com.belrozo.videobox.conference.jni.confinst;

import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ShareSessionMgr;

/**
 * Stand-in for the native engine's conference instance: the running meeting's audio and share
 * sessions and users (null outside a meeting).
 */
public interface IConfInst {
    AudioSessionMgr getAudioObj();

    ShareSessionMgr getShareObj();

    CmmUser getUserById(long userId);
}
