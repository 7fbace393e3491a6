package us.zoom.androidlib.data;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.IListener;

/**
 * A list of listeners, each held once. getAll() hands out a copy, so a listener may add or remove
 * listeners while being called; it is never null.
 */
public class ListenerList {
    private final List<IListener> listeners = new ArrayList<>();

    public synchronized void add(IListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void remove(IListener listener) {
        listeners.remove(listener);
    }

    public synchronized IListener[] getAll() {
        return listeners.toArray(new IListener[0]);
    }

    public synchronized void clear() {
        listeners.clear();
    }

    public synchronized int size() {
        return listeners.size();
    }
}
