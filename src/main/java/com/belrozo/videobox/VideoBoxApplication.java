package com.belrozo.videobox;

import android.app.Application;
import android.content.Context;

/**
 * The SDK's view of the host app: ZoomSDK's initialise call wraps the app's context in it, and
 * the SDK reaches the app's resources, preferences and activities through it. The process that
 * initialises the SDK runs the engine's main part (PTApp).
 */
public class VideoBoxApplication extends Application {
    private static VideoBoxApplication instance;

    private boolean confUIPreloaded;

    private VideoBoxApplication(Context appContext) {
        attachBaseContext(appContext);
    }

    /** Wraps the app's context, once for each application object the SDK is initialised in. */
    public static synchronized VideoBoxApplication initialize(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.getBaseContext() != appContext) {
            instance = new VideoBoxApplication(appContext);
        }
        return instance;
    }

    public static VideoBoxApplication getInstance() {
        return instance;
    }

    public static VideoBoxApplication getNonNullInstance() {
        if (instance == null) {
            throw new IllegalStateException("ZoomSDK is not initialized");
        }
        return instance;
    }

    public static Context getGlobalContext() {
        return getNonNullInstance();
    }

    @Override
    public Context getApplicationContext() {
        return this;
    }

    public boolean isPTApp() {
        return instance == this;
    }

    /** Set when the meeting's own UI is opened by the app instead of the SDK's screens. */
    public void setConfUIPreloaded(boolean preloaded) {
        this.confUIPreloaded = preloaded;
    }

    /** Activities report to the app's own Application, so their callbacks are registered there. */
    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        if (getBaseContext() instanceof Application) {
            ((Application) getBaseContext()).registerActivityLifecycleCallbacks(callback);
        } else {
            super.registerActivityLifecycleCallbacks(callback);
        }
    }
}
