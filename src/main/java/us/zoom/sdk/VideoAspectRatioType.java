/*
 * How video is shaped: at its original aspect ratio or scaled to fit.
 */
package us.zoom.sdk;

public enum VideoAspectRatioType {
    Original,
    ScaleToFit
}
