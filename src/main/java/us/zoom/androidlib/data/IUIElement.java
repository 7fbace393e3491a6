package us.zoom.androidlib.data;

/**
 * A screen element (activity or dialog fragment) that an EventAction runs against.
 */
public interface IUIElement {
}
