package com.belrozo.videobox.confmodel.mgr;

/**
 * The running conference's status. It keeps none, so the end of a conference (clear) has
 * nothing to drop.
 */
public class ConfStatusMgr {
    private static ConfStatusMgr instance;

    public static synchronized ConfStatusMgr getInstance() {
        if (instance == null) {
            instance = new ConfStatusMgr();
        }
        return instance;
    }

    public void clear() {
    }
}
