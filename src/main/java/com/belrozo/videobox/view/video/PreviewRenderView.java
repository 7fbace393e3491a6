package com.belrozo.videobox.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

/**
 * The view the local camera's preview is rendered in before the user joins with video: from init
 * (with the JoinPreview renderer) until the view leaves the screen, the camera previews.
 */
public class PreviewRenderView extends View {
    @Nullable
    private VideoRenderer.Type type;

    public PreviewRenderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(@NonNull Context context, @NonNull VideoRenderer.Type type) {
        this.type = type;
        setPreviewing(type == VideoRenderer.Type.JoinPreview);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (type == VideoRenderer.Type.JoinPreview) {
            setPreviewing(false);
        }
        super.onDetachedFromWindow();
    }

    private static void setPreviewing(boolean previewing) {
        VideoSessionMgr video = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        if (video != null) {
            video.setPreviewing(previewing);
        }
    }
}
