package us.zoom.sdk;

/**
 * One virtual background: none, blur or an image at its path, and whether it is in use.
 */
public interface IVirtualBGImageInfo {
    VBType getVbType();

    String getImagePath();

    boolean isSelect();
}
