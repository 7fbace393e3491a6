package us.zoom.internal.event;

/**
 * Fans the engine's share events out to the SDK's services.
 */
public class SDKShareUIEventHandler {
    private static SDKShareUIEventHandler instance;

    public static synchronized SDKShareUIEventHandler getInstance() {
        if (instance == null) {
            instance = new SDKShareUIEventHandler();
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
}
