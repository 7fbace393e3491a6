package com.belrozo.videobox.view.video;

import android.opengl.GLSurfaceView;

import com.belrozo.videobox.sdk.SdkVideoRenderer2;

/**
 * Stand-in for the native video renderer's base (JNI): a GL renderer of one render group,
 * drawing into its view. The stand-in draws nothing: a GL run of the group has nothing to draw,
 * and removing the group drops what the native renderer keeps of it (SdkVideoRenderer2).
 */
public abstract class VideoRenderer implements GLSurfaceView.Renderer {
    public enum Type {
        BaseVideo,
        JoinPreview
    }

    private final GLRenderSurface surface;
    private final int groupIndex;

    protected VideoRenderer(GLRenderSurface surface, Type type, int groupIndex) {
        this.surface = surface;
        this.groupIndex = groupIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void nativeGLRun(int group) {
    }

    public void nativeRemoveGroup(int group) {
        SdkVideoRenderer2.getInstance().destroyGroup(group);
    }

    /** The native renderer notes its GL thread; the stand-in has no GL work to check it against. */
    public void setGlThreadId(int threadId) {
    }

    /** The view goes back to drawing only on request. */
    public void stopRequestRender() {
        if (surface instanceof GLSurfaceView) {
            ((GLSurfaceView) surface).setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
    }
}
