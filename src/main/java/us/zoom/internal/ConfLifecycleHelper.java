package us.zoom.internal;

/**
 * Marks a conference's start (init) and end (release) for the SDK. It keeps nothing of the
 * conference, so neither has anything to set up or drop.
 */
public class ConfLifecycleHelper {
    private static ConfLifecycleHelper instance;

    public static synchronized ConfLifecycleHelper getInstance() {
        if (instance == null) {
            instance = new ConfLifecycleHelper();
        }
        return instance;
    }

    public void init() {
    }

    public void release() {
    }
}
