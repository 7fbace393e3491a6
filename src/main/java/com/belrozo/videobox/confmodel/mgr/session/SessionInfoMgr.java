package com.belrozo.videobox.confmodel.mgr.session;

/**
 * The sessions of the running conference. It keeps none yet, so the end of a conference (reset)
 * has nothing to drop.
 */
public class SessionInfoMgr {
    private SessionInfoMgr() {
    }

    public static void reset() {
    }
}
