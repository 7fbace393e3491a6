package us.zoom.internal.event;

/**
 * Fans the engine's Q&A events out to the SDK's services.
 */
public class SDKQAUIEventHandler {
    private static SDKQAUIEventHandler instance;

    public static synchronized SDKQAUIEventHandler getInstance() {
        if (instance == null) {
            instance = new SDKQAUIEventHandler();
        }
        return instance;
    }

    /**
     * Called as a conference starts. The engine reaches the handler through getInstance, so there
     * is nothing to register.
     */
    public void initialize() {
    }

    /**
     * Called as a conference ends. The listeners stay: the services add theirs once, and the next
     * meeting must reach them.
     */
    public void clear() {
    }

    /**
     * Called at the end of a conference after clear(). The instance stays, and with it whatever
     * the services added to it: the next meeting must reach them.
     */
    public void clearInstance() {
    }
}
