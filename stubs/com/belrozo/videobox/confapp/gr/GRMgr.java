package com.belrozo.videobox.confapp.gr;

/**
 * Stand-in for the native engine's green-room manager. The stand-in meeting has no green room
 * (a backstage before a webinar), so no one is ever in it.
 */
public class GRMgr {
    private static GRMgr instance;

    public static synchronized GRMgr getInstance() {
        if (instance == null) {
            instance = new GRMgr();
        }
        return instance;
    }

    public boolean isInGR() {
        return false;
    }
}
