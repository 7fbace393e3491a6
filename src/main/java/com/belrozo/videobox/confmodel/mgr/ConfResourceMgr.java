package com.belrozo.videobox.confmodel.mgr;

/**
 * The running conference's resources. It keeps none, so the end of a conference
 * (releaseConfResource) has nothing to drop.
 */
public class ConfResourceMgr {
    private static ConfResourceMgr instance;

    public static synchronized ConfResourceMgr getInstance() {
        if (instance == null) {
            instance = new ConfResourceMgr();
        }
        return instance;
    }

    public void releaseConfResource() {
    }
}
