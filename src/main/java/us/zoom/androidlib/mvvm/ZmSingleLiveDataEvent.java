/*
 * Variant of ZmMutableLiveData in which each set value reaches at most one observer attached
 * through newobserve. Every such wrapper must win mPending to deliver, so the first one to receive
 * a value consumes it for all the others.
 */
package us.zoom.androidlib.mvvm;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import us.zoom.androidlib.utils.ZmAppUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;

public class ZmSingleLiveDataEvent<T> extends ZmMutableLiveData<T> {
    public ZmSingleLiveDataEvent() {
    }

    public ZmSingleLiveDataEvent(boolean isNeedCachePipMode, boolean isInPictureInPictureMode) {
        super(isNeedCachePipMode, isInPictureInPictureMode);
    }

    public ZmSingleLiveDataEvent(T value, boolean isNeedCachePipMode, boolean isInPictureInPictureMode) {
        super(value, isNeedCachePipMode, isInPictureInPictureMode);
    }

    @MainThread
    @NonNull
    public ZmObserver<T> newobserve(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        // Observers attached here are not added to mUnActivateObservers; the pending flag alone
        // gates delivery.
        ZmObserver<T> zmobserver = new ZmObserver<T>(observer) {
            public void onChanged(@Nullable T t) {
                if (!ZmAppUtils.isMainThread()) {
                    ZmExceptionDumpUtils.throwIllegalThreadStateException("observe onChanged");
                }

                // While PiP caching holds values back the flag stays set, so hasPipCache reports
                // true and leaving PiP sends the value again.
                if (!ZmSingleLiveDataEvent.this.mIsNeedCachePipMode || !ZmSingleLiveDataEvent.this.mIsInPictureInPictureMode) {
                    if (ZmSingleLiveDataEvent.this.mPending.compareAndSet(true, false)) {
                        try {
                            this.mInternalObserver.onChanged(t);
                        } catch (RuntimeException e) {
                            ZmExceptionDumpUtils.throwRuntimeException(e);
                        }
                    }

                }
            }
        };
        super.observe(owner, zmobserver);
        return zmobserver;
    }

    /**
     * An undelivered value is marked by mPending itself, so no separate set of skipped observers
     * is needed.
     */
    protected boolean hasPipCache() {
        return this.mPending.get();
    }
}
