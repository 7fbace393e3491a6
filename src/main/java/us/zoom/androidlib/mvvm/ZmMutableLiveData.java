/*
 * Wraps LiveData so that an observer attached through newobserve or newobserveForever gets the
 * value already held only while that value is still pending. When PiP caching is on, it also holds
 * back deliveries during picture-in-picture mode. setValue raises mPending and empties the set of
 * newly attached observers. Each wrapper then delivers freely if its observer was attached before
 * that value; otherwise it must win mPending. Observers skipped during PiP are remembered, and
 * leaving PiP sets the current value again so they catch up.
 */
package us.zoom.androidlib.mvvm;

import android.os.SystemClock;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAppUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;

public class ZmMutableLiveData<T> extends MutableLiveData<T> {
    private static final String TAG = "ZmMutableLiveData";

    /**
     * Observers attached since the last setValue. While an observer is in this set, its wrapper
     * delivers only by winning mPending, which keeps an old value from reaching it on attach.
     */
    protected HashSet<Observer<? super T>> mUnActivateObservers = new HashSet();
    /**
     * Observers whose delivery was skipped because PiP mode was active; while this set is not
     * empty, leaving PiP sends the current value again.
     */
    private HashSet<Observer<? super T>> mCachePipObservers = new HashSet();
    /**
     * True from a setValue until any wrapper delivers a value. It is shared by all wrappers, so a
     * newly attached observer gets a value only if nobody has received it yet.
     */
    protected final AtomicBoolean mPending = new AtomicBoolean(false);
    /**
     * Elapsed-realtime milliseconds of the last setValue, or -1 before the first one.
     */
    private long mLastUpdateTime = -1L;
    protected boolean mIsInPictureInPictureMode = false;
    /**
     * When true, setValue raises mPending even with no observers, so the first observer attached
     * afterwards gets that value. observe and observeForever reset it, so it covers one attach.
     */
    protected boolean mNeedSticky = false;
    protected final boolean mIsNeedCachePipMode;

    public ZmMutableLiveData() {
        super();
        this.mIsNeedCachePipMode = false;
    }

    public ZmMutableLiveData(T value, boolean isNeedCachePipMode, boolean isInPictureInPictureMode) {
        super(value);
        this.mIsNeedCachePipMode = isNeedCachePipMode;
        this.mIsInPictureInPictureMode = isInPictureInPictureMode;
    }

    public ZmMutableLiveData(boolean isNeedCachePipMode, boolean isInPictureInPictureMode) {
        super();
        this.mIsNeedCachePipMode = isNeedCachePipMode;
        this.mIsInPictureInPictureMode = isInPictureInPictureMode;
    }

    public void setNeedSticky(boolean sticky) {
        this.mNeedSticky = sticky;
    }

    public boolean hasActiveObservers() {
        // With PiP caching on and PiP active this reports no active observers, matching the
        // wrappers that hold values back.
        return this.mIsNeedCachePipMode ? !this.mIsInPictureInPictureMode && super.hasActiveObservers() : super.hasActiveObservers();
    }

    public long getLastUpdateTime() {
        return this.mLastUpdateTime;
    }

    public boolean isNeedCachePipMode() {
        return this.mIsNeedCachePipMode;
    }

    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        // The flag is stored when caching is enabled or the mode is unchanged. On leaving PiP with
        // observers and something cached, setting the current value again empties
        // mUnActivateObservers and raises mPending, so the held-back wrappers now deliver it.
        if (this.mIsNeedCachePipMode || this.mIsInPictureInPictureMode == isInPictureInPictureMode) {
            this.mIsInPictureInPictureMode = isInPictureInPictureMode;
            if (!isInPictureInPictureMode && this.hasObservers() && this.hasPipCache()) {
                this.setValue(this.getValue());
            }

        }
    }

    @NonNull
    @MainThread
    public ZmObserver<T> newobserve(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        this.mUnActivateObservers.add(observer);
        ZmObserver<T> zmobserver = new ZmObserver<T>(observer) {
            public void onChanged(@Nullable T t) {
                if (!ZmAppUtils.isMainThread()) {
                    ZmExceptionDumpUtils.throwIllegalThreadStateException("observe onChanged");
                }

                // Example: setValue(A) with mNeedSticky true raises mPending. A first newobserve
                // still has its observer in mUnActivateObservers, wins compareAndSet and gets A. A
                // second one attached before any new setValue finds mPending false and is skipped.
                if (!ZmMutableLiveData.this.mUnActivateObservers.contains(this.mInternalObserver) || ZmMutableLiveData.this.mPending.compareAndSet(true, false)) {
                    if (ZmMutableLiveData.this.mIsNeedCachePipMode) {
                        if (ZmMutableLiveData.this.mIsInPictureInPictureMode) {
                            // Remember the observer and deliver nothing now;
                            // onPictureInPictureModeChanged sends the value again when PiP ends.
                            ZmMutableLiveData.this.mCachePipObservers.add(this.mInternalObserver);
                            return;
                        }

                        ZmMutableLiveData.this.mCachePipObservers.remove(this.mInternalObserver);
                    }

                    try {
                        // Cleared before the callback so that a setValue made inside the callback
                        // keeps its own pending flag.
                        ZmMutableLiveData.this.mPending.set(false);
                        this.mInternalObserver.onChanged(t);
                    } catch (RuntimeException e) {
                        ZmExceptionDumpUtils.throwRuntimeException(e);
                    }

                }
            }
        };
        this.observe(owner, zmobserver);
        return zmobserver;
    }

    /**
     * Same delivery gate as newobserve but without PiP caching, for observers not bound to a
     * lifecycle.
     */
    public ZmObserver<T> newobserveForever(@NonNull Observer<? super T> observer) {
        this.mUnActivateObservers.add(observer);
        ZmObserver<T> zmobserver = new ZmObserver<T>(observer) {
            public void onChanged(@Nullable T t) {
                if (!ZmAppUtils.isMainThread()) {
                    ZmExceptionDumpUtils.throwIllegalThreadStateException("observeForever onChanged");
                }

                if (!ZmMutableLiveData.this.mUnActivateObservers.contains(this.mInternalObserver) || ZmMutableLiveData.this.mPending.compareAndSet(true, false)) {
                    try {
                        ZmMutableLiveData.this.mPending.set(false);
                        this.mInternalObserver.onChanged(t);
                    } catch (RuntimeException e) {
                        ZmExceptionDumpUtils.throwRuntimeException(e);
                    }

                }
            }
        };
        this.observeForever(zmobserver);
        return zmobserver;
    }

    /**
     * Takes the wrapper returned by newobserve or newobserveForever. The bookkeeping sets are
     * keyed by the wrapped observer, while the LiveData registration is keyed by the wrapper.
     */
    public void newremoveObserver(@NonNull ZmObserver<? super T> observer) {
        this.mUnActivateObservers.remove(observer.mInternalObserver);
        if (this.mIsNeedCachePipMode) {
            this.mCachePipObservers.remove(observer.mInternalObserver);
        }

        super.removeObserver(observer);
    }

    public void removeObservers(@NonNull LifecycleOwner owner) {
        ZmExceptionDumpUtils.throwRuntimeException(new RuntimeException("can not call removeObservers"));
        super.removeObservers(owner);
    }

    @MainThread
    public void setValue(@Nullable T value) {
        ZMLog.d(TAG, "setValue mUnActivateObservers size=%d hasActiveObservers=%b", this.mUnActivateObservers.size(), this.hasActiveObservers());
        // Pending is raised only when some observer exists or stickiness was requested, so a value
        // set with nobody listening is not handed to the next observer.
        if (this.hasObservers() || this.mNeedSticky) {
            this.mPending.set(true);
        }

        // After this, every wrapper registered so far delivers the new value without needing
        // mPending.
        this.mUnActivateObservers.clear();
        this.mLastUpdateTime = SystemClock.elapsedRealtime();
        super.setValue(value);
    }

    @MainThread
    public void postValue(T value) {
        // Unlike plain LiveData this expects the main thread; the base postValue still defers
        // delivery to a later setValue on the main thread.
        if (!ZmAppUtils.isMainThread()) {
            ZmExceptionDumpUtils.throwRuntimeException(new IllegalThreadStateException("value=" + value));
        }

        ZMLog.d(TAG, "postValue mUnActivateObservers size=%d hasActiveObservers=%b", this.mUnActivateObservers.size(), this.hasActiveObservers());
        super.postValue(value);
    }

    @MainThread
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // newobserve and newobserveForever also come through here, so any attach ends stickiness.
        this.mNeedSticky = false;
        super.observe(owner, observer);
    }

    @MainThread
    public void observeForever(@NonNull Observer<? super T> observer) {
        this.mNeedSticky = false;
        super.observeForever(observer);
    }

    /**
     * True when some observer was skipped during PiP; ZmSingleLiveDataEvent redefines it.
     */
    protected boolean hasPipCache() {
        return !this.mCachePipObservers.isEmpty();
    }
}
