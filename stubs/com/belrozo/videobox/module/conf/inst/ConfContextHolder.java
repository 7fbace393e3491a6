package com.belrozo.videobox.module.conf.inst;

import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confcore.module.inst.UserRoster;
import com.belrozo.videobox.conference.jni.annotation.AnnotationSession;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import us.zoom.confapp.SDKCmmConfStatus;

/**
 * Stand-in for the native engine's holder of the conference instance: the running meeting's
 * context, from ConfMgr (null outside a meeting), and the conference manager itself. The stand-in
 * runs one conference instance (the breakout rooms, green room and share have none of their
 * own), so every instance the engine hands out, by type or by role, is ConfMgr; its status is the
 * running meeting's (null outside a meeting).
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

    public IConfInst getActiveConfInst() {
        return getConfInst();
    }

    public IConfInst getCurrentConfInst() {
        return getConfInst();
    }

    public IConfInst getUserConfInst() {
        return getConfInst();
    }

    public IConfInst getShareConfInst() {
        return getConfInst();
    }

    public IConfInst getConfInstByType(int confInstType) {
        return getConfInst();
    }

    public SDKCmmConfStatus getConfStatus() {
        return ConfMgr.getInstance().getConfStatusObj();
    }

    public SDKCmmConfStatus getConfStatusObj() {
        return getConfStatus();
    }

    public SDKCmmConfStatus getDefaultConfStatus() {
        return getConfStatus();
    }

    public CmmUserList getUserListObj() {
        return getConfInst().getUserList();
    }

    public AudioSessionMgr getAudioSessionMgr() {
        return ConfMgr.getInstance().getAudioObj();
    }

    public ShareSessionMgr getDefaultShareObj() {
        return getConfInst().getShareObj();
    }

    public UserRoster getUserRoster() {
        return new UserRoster();
    }

    public UserRoster getUserRoster(int confInstType) {
        return getUserRoster();
    }

    /** No conference runs. */
    public boolean isInvalidState() {
        return getConfContext() == null;
    }
}
