/*
 * A null-object RendererUnit. Each lifecycle, rendering and pause call does nothing, and each
 * query returns zero, false or an empty name, so code holding a unit can call it without null
 * checks.
 */
package com.belrozo.videobox.sdk;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.RendererUnitInfo;

public class NullRendererUnit implements RendererUnit{

    /**
     * Reports handle 0 whatever was passed to setNativeHandle, because that setter stores nothing.
     */
    @Override
    public long getNativeHandle() {
        return 0;
    }

    @Override
    public void setNativeHandle(long nativeHandle) {

    }

    @Override
    public void updateUnitInfo(RendererUnitInfo info) {
        // do nothing
    }

    @Override
    public void setUnitName(String name) {
        // do nothing
    }

    @Nullable
    @Override
    public String getUnitName() {
        // Although the method is marked Nullable, it returns empty text, so callers get a blank
        // name rather than null.
        return "";
    }

    @Override
    public void release() {
        // do nothing
    }

    @Override
    public void clearRenderer() {
        // do nothing
    }

    @Override
    public void pause() {
        // do nothing
    }

    @Override
    public void resume() {
        // do nothing
    }

    @Override
    public boolean isPaused() {
        // Always reports false, because pause() records no state.
        return false;
    }

    /**
     * All four bounds are zero, which describes a zero-sized rectangle at the origin, consistent
     * with getWidth and getHeight also returning 0.
     */
    @Override
    public int getLeft() {
        return 0;
    }

    @Override
    public int getTop() {
        return 0;
    }

    @Override
    public int getRight() {
        return 0;
    }

    @Override
    public int getBottom() {
        return 0;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public long getRendererInfo() {
        return 0;
    }

    @Override
    public void onCreate() {
        // do nothing
    }

    @Override
    public void onDestroy() {
        // do nothing
    }

    @Override
    public void onIdle() {
        // do nothing
    }

    /**
     * Size changes are ignored, so the reported bounds stay at zero.
     */
    @Override
    public void onGLViewSizeChanged(int width, int height) {
        // do nothing
    }
}
