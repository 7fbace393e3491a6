/*
 * Abstract ViewModel that implements ViewModelLifecycle by logging each lifecycle callback under
 * the tag each subclass supplies. Subclasses override the callbacks they need; calling super keeps
 * the log entry.
 */
package us.zoom.androidlib.mvvm.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import us.zoom.androidlib.mvvm.data.ViewModelLifecycle;
import us.zoom.androidlib.util.ZMLog;

public abstract class ZmBaseViewModel extends ViewModel implements ViewModelLifecycle {
    @NonNull
    protected abstract String getTag();

    protected void onCleared() {
        super.onCleared();
        ZMLog.d(this.getTag(), "onCleared");
    }

    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
        // owner must not be null, since its class name is read for the log.
        ZMLog.d(this.getTag(), "onAny owner=%s event=%s", owner.getClass().getName(), event.name());
    }

    public void onCreate() {
        ZMLog.d(this.getTag(), "onCreate");
    }

    public void onStart() {
        ZMLog.d(this.getTag(), "onStart");
    }

    public void onResume() {
        ZMLog.d(this.getTag(), "onResume");
    }

    public void onPause() {
        ZMLog.d(this.getTag(), "onPause");
    }

    public void onStop() {
        ZMLog.d(this.getTag(), "onStop");
    }

    public void onDestroy() {
        ZMLog.d(this.getTag(), "onDestroy");
    }
}
