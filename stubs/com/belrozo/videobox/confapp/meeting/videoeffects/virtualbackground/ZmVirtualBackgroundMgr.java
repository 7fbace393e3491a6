package com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground;

/**
 * Stand-in for the native engine's virtual-background manager. The stand-in has no camera
 * pipeline, so the device supports no virtual background and there is nothing for init() to load.
 */
public class ZmVirtualBackgroundMgr {
    private static ZmVirtualBackgroundMgr instance;

    public static synchronized ZmVirtualBackgroundMgr getInstance() {
        if (instance == null) {
            instance = new ZmVirtualBackgroundMgr();
        }
        return instance;
    }

    public boolean isVBSupported() {
        return false;
    }

    public void init() {
    }
}
