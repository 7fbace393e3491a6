package com.belrozo.videobox.module.conf.inst;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.conference.jni.annotation.AnnotationSession;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.confmodule.core.ConfMgr;

/**
 * Stand-in for the native engine's holder of the conference instance: the running meeting's
 * context, from ConfMgr (null outside a meeting), and the conference manager itself.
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

    public IConfInst getConfInst() {
        return ConfMgr.getInstance();
    }

    /**
     * The end of a conference lets its resources go; the holder takes the meeting from ConfMgr,
     * which has cleared it already, so it keeps none of its own.
     */
    public void releaseConfResource() {
    }

    public IDefaultConfContext getDefaultConfContext() {
        return getConfContext();
    }

    public AnnotationSession getAnnotationSession(int confInstType) {
        return ConfMgr.getInstance().getAnnotationSession(confInstType);
    }

    public IConfInst getConfInst(int confInstType) {
        return ConfMgr.getInstance();
    }

    public IConfInst getDefaultConfInst() {
        return ConfMgr.getInstance();
    }

    public ConfMgr getConfMgr() {
        return ConfMgr.getInstance();
    }
}
