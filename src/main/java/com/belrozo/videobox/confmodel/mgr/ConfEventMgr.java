package com.belrozo.videobox.confmodel.mgr;

/**
 * The running conference's pending events. It keeps none, so the end of a conference (clear)
 * has nothing to drop.
 */
public class ConfEventMgr {
    private static ConfEventMgr instance;

    public static synchronized ConfEventMgr getInstance() {
        if (instance == null) {
            instance = new ConfEventMgr();
        }
        return instance;
    }

    public void clear() {
    }
}
