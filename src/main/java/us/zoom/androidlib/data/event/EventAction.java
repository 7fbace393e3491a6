package us.zoom.androidlib.data.event;

import androidx.annotation.NonNull;

import us.zoom.androidlib.data.IUIElement;

/**
 * Work handed to an EventTaskManager: run against its UI element once that element can take it.
 */
public abstract class EventAction {
    private final String mName;

    public EventAction() {
        this(null);
    }

    public EventAction(String name) {
        mName = name;
    }

    String getName() {
        return mName;
    }

    public abstract void run(@NonNull IUIElement element);
}
