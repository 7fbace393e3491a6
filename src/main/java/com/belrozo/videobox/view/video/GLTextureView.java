package com.belrozo.videobox.view.video;

import android.content.Context;
import android.view.TextureView;

/**
 * A TextureView that a GL renderer draws into, as GLSurfaceView is for a surface, with the same
 * render modes. The SDK's video view is a GLSurfaceView, so the SDK makes none of its own.
 */
public abstract class GLTextureView extends TextureView implements GLRenderSurface {
    public GLTextureView(Context context) {
        super(context);
    }

    public abstract void setRenderMode(int renderMode);
}
