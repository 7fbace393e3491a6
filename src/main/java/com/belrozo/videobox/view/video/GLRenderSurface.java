package com.belrozo.videobox.view.video;

/**
 * A view that a GL renderer draws into: it runs tasks on its GL thread and draws a frame on request.
 */
public interface GLRenderSurface {
    void queueEvent(Runnable task);

    void requestRender();
}
