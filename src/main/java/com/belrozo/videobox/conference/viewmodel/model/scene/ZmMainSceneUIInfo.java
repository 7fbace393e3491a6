package com.belrozo.videobox.conference.viewmodel.model.scene;

/**
 * What the main scene of the meeting screen shows (1: the active speaker), with its data.
 */
public class ZmMainSceneUIInfo<T> {
    private final int mainScene;
    private final T data;

    public ZmMainSceneUIInfo(int mainScene, T data) {
        this.mainScene = mainScene;
        this.data = data;
    }

    public int getMainScene() {
        return mainScene;
    }

    public T getData() {
        return data;
    }
}
