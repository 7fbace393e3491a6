package com.belrozo.videobox.view.video;

import android.content.Context;
import android.view.View;

import us.zoom.sdk.VideoScene;

/**
 * The view in which the meeting screen renders one of its video scenes.
 */
public class VideoRenderView extends View {
    private final VideoScene videoScene;

    public VideoRenderView(Context context, VideoScene videoScene) {
        super(context);
        this.videoScene = videoScene;
    }

    public VideoScene getVideoScene() {
        return videoScene;
    }
}
