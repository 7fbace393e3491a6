package us.zoom.androidlib.app;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import java.lang.ref.WeakReference;

/**
 * The base of the app's activities. It is an AppCompatActivity, so the dialogs that the screens
 * show through its support fragment manager get the AppCompat theme they need. It knows which of
 * them is in front (resumed).
 */
public class ZMActivity extends AppCompatActivity {
    private static WeakReference<ZMActivity> frontActivity;

    /** The resumed activity, or null while none of the app's activities is in front. */
    public static ZMActivity getFrontActivity() {
        return frontActivity == null ? null : frontActivity.get();
    }

    @Override
    protected void onResume() {
        super.onResume();
        frontActivity = new WeakReference<>(this);
        ForegroundTaskManager.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        if (getFrontActivity() == this) {
            frontActivity = null;
        }
        super.onPause();
    }

    /** The activity is on screen (started) and not closing, so a dialog may be shown over it. */
    public boolean isActive() {
        return !isFinishing() && !isDestroyed() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }
}
