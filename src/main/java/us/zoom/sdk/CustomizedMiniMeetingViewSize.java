package us.zoom.sdk;

/**
 * Where the mini meeting window sits on the screen and how big it is, in pixels.
 */
public class CustomizedMiniMeetingViewSize {
    public int x;
    public int y;
    public int width;
    public int height;
}
