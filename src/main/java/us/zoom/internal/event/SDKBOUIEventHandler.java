package us.zoom.internal.event;

/**
 * The engine's handler of breakout-room UI events, which the SDK module readies as a conference
 * starts and clears as it ends. The breakout-room events reach the SDK through BOController's
 * listeners, so this handler holds no listener and raises nothing.
 */
public class SDKBOUIEventHandler {
    private static SDKBOUIEventHandler instance;

    public static synchronized SDKBOUIEventHandler getInstance() {
        if (instance == null) {
            instance = new SDKBOUIEventHandler();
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
