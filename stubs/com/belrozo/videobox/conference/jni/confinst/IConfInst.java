package com.belrozo.videobox.conference.jni.confinst;

import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

/**
 * Stand-in for the native engine's conference instance (ConfMgr is the one there is): the local
 * user and the others, the meeting's audio and share sessions and, in a webinar, its Q&A.
 */
public interface IConfInst {
    CmmUser getMyself();

    ZoomQAComponent getQAComponent();

    AudioSessionMgr getAudioObj();

    ShareSessionMgr getShareObj();

    CmmUser getUserById(long userId);
}
