package com.belrozo.videobox.module.conf.inst;

import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.confmodule.core.ConfMgr;

/**
 * Stand-in for the native engine's holder of the conference instance: the running meeting's
 * context, from ConfMgr (null outside a meeting). Its conference instance lives as long as the
 * engine and answers for the running meeting; the stand-in has no green room, so every instance
 * type is the normal meeting.
 */
public class ConfContextHolder {
    private static ConfContextHolder instance;

    public static synchronized ConfContextHolder getInstance() {
        if (instance == null) {
            instance = new ConfContextHolder();
        }
        return instance;
    }

    public CmmConfContext getConfContext() {
        return ConfMgr.getInstance().getConfContext();
    }

    private final IConfInst confInst = new IConfInst() {
        @Override
        public AudioSessionMgr getAudioObj() {
            return ConfMgr.getInstance().getAudioSessionMgr();
        }

        @Override
        public ShareSessionMgr getShareObj() {
            return ConfMgr.getInstance().getShareSessionMgr();
        }

        @Override
        public CmmUser getUserById(long userId) {
            return ConfMgr.getInstance().getUserById(userId);
        }
    };

    public IConfInst getConfInst(int confInstType) {
        return confInst;
    }

    public IConfInst getDefaultConfInst() {
        return confInst;
    }
}
