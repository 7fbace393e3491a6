package com.belrozo.videobox.confapp.bo;

/**
 * Stand-in for the native engine's breakout-room UI object of the running conference: a
 * conference's start creates it, and its end drops it (clearInstance).
 */
public class BOUI {
    private static BOUI instance;

    public static synchronized BOUI getInstance() {
        if (instance == null) {
            instance = new BOUI();
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }
}
