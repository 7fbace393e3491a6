package us.zoom.sdk;

/**
 * The video scenes of the built-in meeting screen, told to the app's ZoomUIDelegate when the
 * screen switches between them.
 */
public enum VideoScene {
    ActiveSpeaker,
    VideoWall,
    Drive
}
