package us.zoom.sdk;

/**
 * The app's delegate for the SDK's built-in meeting screens.
 */
public interface ZoomUIDelegate {
}
