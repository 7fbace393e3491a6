package us.zoom.sdk;

/**
 * Where a video tile (a preview, the active speaker or an attendee) sits in a video view.
 */
public class MobileRTCVideoUnitRenderInfo extends MobileRTCRenderInfo {
    public MobileRTCVideoUnitRenderInfo(int xPercent, int yPercent, int widthPercent, int heightPercent) {
        super(xPercent, yPercent, widthPercent, heightPercent);
    }
}
