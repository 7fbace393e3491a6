package com.belrozo.videobox.sdk;

import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.view.video.AbsVideoSceneManager;

/**
 * Switches the meeting screen's video scene or page for the app; does nothing while no meeting
 * screen shows video scenes.
 */
public class SdkPageSwitcher {
    private static SdkPageSwitcher instance;

    public static synchronized SdkPageSwitcher getInstance() {
        if (instance == null) {
            instance = new SdkPageSwitcher();
        }
        return instance;
    }

    private AbsVideoSceneManager scenes() {
        return ZMConfComponentMgr.getInstance().getAbsVideoSceneMgr();
    }

    public void switchToActiveSpeaker() {
        if (scenes() != null) scenes().switchToActiveSpeaker();
    }

    public void switchToDriveScene() {
        if (scenes() != null) scenes().switchToDriveScene();
    }

    public void switchToNextPage() {
        if (scenes() != null) scenes().switchToNextPage();
    }

    public void switchToPreviousPage() {
        if (scenes() != null) scenes().switchToPreviousPage();
    }

    public void switchToVideoWall() {
        if (scenes() != null) scenes().switchToVideoWall();
    }
}
