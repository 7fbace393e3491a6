package com.belrozo.videobox.sdk;

import android.media.projection.MediaProjection;

/**
 * Holds the screen capture that the user allowed for sharing the screen; the SDK's screen-share
 * service stops it and lets it go when the share ends.
 */
public class MediaProjectionHolder {
    private static MediaProjectionHolder instance;

    private MediaProjection mediaProjection;

    public static synchronized MediaProjectionHolder getInstance() {
        if (instance == null) {
            instance = new MediaProjectionHolder();
        }
        return instance;
    }

    public MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    /** The share flow puts the projection here once the user allowed the capture. */
    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }
}
