/*
 * The VB type choices: none, blur, or an image.
 */
package us.zoom.sdk;

public enum VBType {
    VB_TYPE_NONE,
    VB_TYPE_BLUR,
    VB_TYPE_IMAGE
}
