package us.zoom.androidlib.util;

/**
 * Marker of the listeners kept in a ListenerList.
 */
public interface IListener {
}
