package com.belrozo.videobox.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler on the main thread through which the SDK calls its listeners.
 */
public class SdkMainHandler extends Handler {
    private static SdkMainHandler instance;

    private SdkMainHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized SdkMainHandler getInstance() {
        if (instance == null) {
            instance = new SdkMainHandler();
        }
        return instance;
    }

    public static Handler getHandler() {
        return getInstance();
    }
}
