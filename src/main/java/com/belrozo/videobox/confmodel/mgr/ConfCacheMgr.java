package com.belrozo.videobox.confmodel.mgr;

/**
 * The running conference's cached data. It keeps none, so the end of a conference (clear) has
 * nothing to drop.
 */
public class ConfCacheMgr {
    private static ConfCacheMgr instance;

    public static synchronized ConfCacheMgr getInstance() {
        if (instance == null) {
            instance = new ConfCacheMgr();
        }
        return instance;
    }

    public void clear() {
    }
}
