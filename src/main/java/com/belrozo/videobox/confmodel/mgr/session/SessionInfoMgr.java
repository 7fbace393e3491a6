package com.belrozo.videobox.confmodel.mgr.session;

import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

/**
 * The sessions of the running conference. It keeps none, so the end of a conference (reset)
 * has nothing to drop.
 */
public class SessionInfoMgr {
    private SessionInfoMgr() {
    }

    public static void reset() {
    }

    private static SessionInfoMgr instance;

    public static synchronized SessionInfoMgr getInstance() {
        if (instance == null) {
            instance = new SessionInfoMgr();
        }
        return instance;
    }

    public Session getCurrentSession() {
        return new Session(ConfContextHolder.getInstance().getDefaultConfInst().getConfinstType());
    }

    /** A session: the conference instance type it runs in. */
    public static class Session {
        private final int confInstType;

        Session(int confInstType) {
            this.confInstType = confInstType;
        }

        public int getConfInstType() {
            return confInstType;
        }
    }
}
