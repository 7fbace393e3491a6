package us.zoom.sdk;

import com.belrozo.videobox.sdk.UiDelegate;

/**
 * The app's delegate for the SDK's built-in meeting screens.
 */
public interface ZoomUIDelegate extends UiDelegate {
    /** The meeting screen switched from one video scene to another. */
    void onVideoSceneChanged(VideoScene oldScene, VideoScene newScene);
}
