package us.zoom.androidlib.mvvm;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

/**
 * The wrapper that ZmMutableLiveData registers for a caller's observer; it decides whether the
 * inner observer gets a value.
 */
public abstract class ZmObserver<T> implements Observer<T> {
    @NonNull
    final Observer<? super T> mInternalObserver;

    public ZmObserver(@NonNull Observer<? super T> observer) {
        this.mInternalObserver = observer;
    }
}
