package com.belrozo.videobox.util;

import com.belrozo.videobox.view.video.VideoRenderView;

import us.zoom.sdk.VideoScene;

/**
 * Tells which video scene a render view shows; none for no view.
 */
public class VideoSceneUtil {
    private VideoSceneUtil() {
    }

    public static VideoScene toVideoScene(VideoRenderView view) {
        return view == null ? null : view.getVideoScene();
    }
}
