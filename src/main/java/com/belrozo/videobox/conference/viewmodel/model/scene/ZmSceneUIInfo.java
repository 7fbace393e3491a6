package com.belrozo.videobox.conference.viewmodel.model.scene;

/**
 * A scene of the meeting screen to switch to (2: the main scene), with what the main scene shows.
 */
public class ZmSceneUIInfo {
    private final int scene;
    private final ZmMainSceneUIInfo<?> mainSceneUIInfo;

    public ZmSceneUIInfo(int scene, ZmMainSceneUIInfo<?> mainSceneUIInfo) {
        this.scene = scene;
        this.mainSceneUIInfo = mainSceneUIInfo;
    }

    public int getScene() {
        return scene;
    }

    public ZmMainSceneUIInfo<?> getMainSceneUIInfo() {
        return mainSceneUIInfo;
    }
}
