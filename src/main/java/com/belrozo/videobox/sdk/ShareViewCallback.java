package com.belrozo.videobox.sdk;

import com.belrozo.videobox.confapp.RendererUnitInfo;

/**
 * Told by a video view's renderer how the share it shows is laid out.
 */
public interface ShareViewCallback {
    void onDestAreaChanged(float x, float y, float width, float height);

    void onShareUnitDestroyed();

    void onUpdateUnitShare(RendererUnitInfo unit, long unitIndex);

    void onShareUnitCreated(long userId);

    void onShareUserReceivingStatus(long userId);

    void onShareSourceDataSizeChanged(int width, int height);
}
