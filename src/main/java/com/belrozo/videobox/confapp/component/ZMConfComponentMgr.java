package com.belrozo.videobox.confapp.component;

import com.belrozo.videobox.view.video.AbsVideoSceneManager;

/**
 * The parts of the running meeting screen; the screen sets its video scene manager here.
 */
public class ZMConfComponentMgr {
    private static ZMConfComponentMgr instance;

    private AbsVideoSceneManager videoSceneMgr;

    public static synchronized ZMConfComponentMgr getInstance() {
        if (instance == null) {
            instance = new ZMConfComponentMgr();
        }
        return instance;
    }

    /** Null while no meeting screen shows video scenes. */
    public AbsVideoSceneManager getAbsVideoSceneMgr() {
        return videoSceneMgr;
    }

    public void setAbsVideoSceneMgr(AbsVideoSceneManager videoSceneMgr) {
        this.videoSceneMgr = videoSceneMgr;
    }
}
