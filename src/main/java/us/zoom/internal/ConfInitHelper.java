package us.zoom.internal;

/**
 * Readies the SDK's side of a conference as it starts. Nothing needs readying: the engine
 * reaches the SDK's event handlers through their getInstance.
 */
public class ConfInitHelper {
    private static ConfInitHelper instance;

    public static synchronized ConfInitHelper getInstance() {
        if (instance == null) {
            instance = new ConfInitHelper();
        }
        return instance;
    }

    public void init() {
    }
}
