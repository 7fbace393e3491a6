package us.zoom.internal;

import com.belrozo.videobox.sdk.ConfInfoHelper;

/**
 * Gives the conference's information to the breakout-room screens; the SDK module hands it out
 * as their helper.
 */
public class ConfInfoProvider implements ConfInfoHelper {
    private static ConfInfoProvider instance;

    public static synchronized ConfInfoHelper getHelper() {
        if (instance == null) {
            instance = new ConfInfoProvider();
        }
        return instance;
    }
}
