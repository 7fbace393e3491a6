package com.belrozo.videobox.confapp.component;

import android.graphics.Bitmap;

import com.belrozo.videobox.view.video.AbsVideoSceneManager;

/**
 * The parts of the running meeting screen.
 */
public class ZMConfComponentMgr {
    private static ZMConfComponentMgr instance;

    public static synchronized ZMConfComponentMgr getInstance() {
        if (instance == null) {
            instance = new ZMConfComponentMgr();
        }
        return instance;
    }

    /** The meeting screen's video scenes; none of this program's screens shows any, so null. */
    public AbsVideoSceneManager getAbsVideoSceneMgr() {
        return null;
    }

    /** The end of a conference drops its screen's parts; the next conference starts afresh. */
    public void clearInstance() {
        synchronized (ZMConfComponentMgr.class) {
            instance = null;
        }
    }

    /** The share the meeting screen shows; none of this program's screens shows one, so null. */
    public Bitmap getShareBitmap() {
        return null;
    }
}
