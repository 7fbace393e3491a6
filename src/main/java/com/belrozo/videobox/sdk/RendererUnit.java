package com.belrozo.videobox.sdk;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.RendererUnitInfo;

/**
 * A unit of a video view's renderer: its native handle, its place and its life with the view.
 */
public interface RendererUnit {
    long getNativeHandle();

    void setNativeHandle(long nativeHandle);

    void updateUnitInfo(RendererUnitInfo info);

    void setUnitName(String name);

    @Nullable
    String getUnitName();

    void release();

    void clearRenderer();

    void pause();

    void resume();

    boolean isPaused();

    int getLeft();

    int getTop();

    int getRight();

    int getBottom();

    int getWidth();

    int getHeight();

    long getRendererInfo();

    void onCreate();

    void onDestroy();

    void onIdle();

    void onGLViewSizeChanged(int width, int height);
}
