package com.belrozo.videobox.sdk;

/**
 * The last clean-up step at the end of a conference. It keeps nothing, so there is nothing to drop.
 */
public class ConfCleanupHelper {
    private static ConfCleanupHelper instance;

    public static synchronized ConfCleanupHelper getInstance() {
        if (instance == null) {
            instance = new ConfCleanupHelper();
        }
        return instance;
    }

    public void cleanup() {
    }
}
