/*
 * Delivers actions to one UI element on the main thread, gated by that element's lifecycle. A call
 * from another thread is posted to a main-looper handler, while a call on the main thread runs at
 * once. pushLater parks actions in an insertion-ordered map keyed by name. The manager observes
 * the lifecycle only while that map is non-empty, so ON_RESUME drains the actions in the order
 * they were last pushed, and observation stops once nothing waits.
 */
package us.zoom.androidlib.data.event;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.util.ZMLog;

/**
 * Runs EventActions against one UI element on the main thread. push runs the action while the
 * element is alive (created and not destroyed); pushLater waits until the element is resumed, so
 * that an action may change fragments safely. A pending action is replaced by a newer one pushed
 * under the same name, and pending actions are dropped when the element is destroyed.
 */
public class EventTaskManager implements LifecycleEventObserver {
    private static final String TAG = "EventTaskManager";

    @NonNull
    private final IUIElement mElement;
    @NonNull
    private final Lifecycle mLifecycle;
    @NonNull
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Insertion order is run order; pushLater removes a name before putting it again, so a newer
     * action moves to the end instead of keeping the old slot. A null name is one key like any
     * other.
     */
    @NonNull
    private final LinkedHashMap<String, EventAction> mPending = new LinkedHashMap<>();

    public EventTaskManager(@NonNull IUIElement element, @NonNull Lifecycle lifecycle) {
        mElement = element;
        mLifecycle = lifecycle;
    }

    public void push(final String name, @NonNull final EventAction action) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // CREATED or later covers created, started and resumed, so an element that is
                // destroyed or not yet created drops the action with no retry.
                if (mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    runAction(name, action);
                }
            }
        });
    }

    public void pushLater(final String name, @NonNull final EventAction action) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    runAction(name, action);
                    return;
                }
                // Nothing is queued for a destroyed element, since no ON_RESUME would ever come to
                // run it.
                if (mLifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                    return;
                }
                // The observer is added only on the step from empty to non-empty. If A then B are
                // pushed while paused, it is added once, and both run on the next resume.
                boolean wasIdle = mPending.isEmpty();
                mPending.remove(name);
                mPending.put(name, action);
                if (wasIdle) {
                    mLifecycle.addObserver(EventTaskManager.this);
                }
            }
        });
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // The keys are copied, and each action is removed before it runs, so an action that
            // pushes again cannot disturb this loop.
            ArrayList<String> names = new ArrayList<>(mPending.keySet());
            for (String name : names) {
                EventAction action = mPending.remove(name);
                if (action != null) {
                    runAction(name, action);
                }
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            mPending.clear();
        }
        // This runs after either branch: once a resume drained the map, after destroy, or on any
        // other event that finds the map empty.
        if (mPending.isEmpty()) {
            mLifecycle.removeObserver(this);
        }
    }

    private void runAction(String name, @NonNull EventAction action) {
        ZMLog.d(TAG, "run %s (%s)", name, action.getName());
        action.run(mElement);
    }

    private void runOnMainThread(@NonNull Runnable runnable) {
        // On the main thread the check runs synchronously, so the action may run before push
        // returns; otherwise it runs later, against whatever lifecycle state holds then.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
