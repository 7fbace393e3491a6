/*
 * The engine calls the public On methods. Each builds a Call, as a lambda or, for the
 * argument-free events, a method reference, and passes it to each, which runs it against every
 * listener in turn. The state is the lazily built singleton and its listener list, which outlives
 * conferences because clear leaves it untouched. Listeners may be added or removed between calls.
 */
package us.zoom.internal.event;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;

/**
 * Fans the engine's share events (a share's start, end and pause, the share setting, the share
 * received, its annotation support) out to every added listener, in the order they were added.
 */
public class SDKShareUIEventHandler {
    /**
     * Set once by getInstance and never reset by any method here, so every caller shares one
     * listener list.
     */
    private static SDKShareUIEventHandler instance;

    /**
     * Synchronized so that simultaneous first calls still yield a single instance; otherwise
     * listeners added to one copy would miss events sent through the other.
     */
    public static synchronized SDKShareUIEventHandler getInstance() {
        if (instance == null) {
            instance = new SDKShareUIEventHandler();
        }
        return instance;
    }

    /**
     * Called as a conference starts. The engine reaches the handler through getInstance, so there
     * is nothing to register.
     */
    public void initialize() {
    }

    /**
     * Called as a conference ends. The listeners stay: the services add theirs once, and the next
     * meeting must reach them.
     */
    public void clear() {
    }

    /**
     * Declared after the methods that use it, but as an instance field it is initialised before
     * the constructor finishes, so getInstance always returns an object with a ready list.
     */
    private final ListenerList listeners = new ListenerList();

    public interface ISDKShareUIEventListener extends IListener {
        void OnShareSettingTypeChanged(int shareType);

        void OnShareSourceClosed(long shareSourceId);

        void OnNewShareSourceViewable(long shareSourceId);

        void OnStartReceivingShareContent(long userId);

        void OnStartSendShare();

        void OnStopSendShare();

        void OnShareSourceSendStatusChanged(long shareSourceId, boolean paused);

        void OnShareSourceAnnotationSupportPropertyChanged(long shareSourceId, boolean isSupport);
    }

    public static class SimpleSDKShareUIEventListener implements ISDKShareUIEventListener {
        @Override
        public void OnShareSettingTypeChanged(int shareType) {
        }

        @Override
        public void OnShareSourceClosed(long shareSourceId) {
        }

        @Override
        public void OnNewShareSourceViewable(long shareSourceId) {
        }

        @Override
        public void OnStartReceivingShareContent(long userId) {
        }

        @Override
        public void OnStartSendShare() {
        }

        @Override
        public void OnStopSendShare() {
        }

        @Override
        public void OnShareSourceSendStatusChanged(long shareSourceId, boolean paused) {
        }

        @Override
        public void OnShareSourceAnnotationSupportPropertyChanged(long shareSourceId, boolean isSupport) {
        }
    }

    /**
     * A single-method interface, so lambdas and method references can stand for one event applied
     * to one listener.
     */
    private interface Call {
        void on(ISDKShareUIEventListener listener);
    }

    public void addListener(ISDKShareUIEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ISDKShareUIEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * The cast holds because addListener accepts only ISDKShareUIEventListener. A listener that
     * throws ends delivery of that event to the listeners after it.
     */
    private void each(Call call) {
        for (IListener l : listeners.getAll()) {
            call.on((ISDKShareUIEventListener) l);
        }
    }

    public void OnShareSettingTypeChanged(int shareType) {
        each(l -> l.OnShareSettingTypeChanged(shareType));
    }

    public void OnShareSourceClosed(long shareSourceId) {
        each(l -> l.OnShareSourceClosed(shareSourceId));
    }

    public void OnNewShareSourceViewable(long shareSourceId) {
        each(l -> l.OnNewShareSourceViewable(shareSourceId));
    }

    public void OnStartReceivingShareContent(long userId) {
        each(l -> l.OnStartReceivingShareContent(userId));
    }

    /**
     * With no arguments to capture, a method reference replaces the lambda, and each calls
     * OnStartSendShare on every listener in turn.
     */
    public void OnStartSendShare() {
        each(ISDKShareUIEventListener::OnStartSendShare);
    }

    public void OnStopSendShare() {
        each(ISDKShareUIEventListener::OnStopSendShare);
    }

    /**
     * The paused flag is passed as given: true when the source's sending is paused, false when it
     * is not.
     */
    public void OnShareSourceSendStatusChanged(long shareSourceId, boolean paused) {
        each(l -> l.OnShareSourceSendStatusChanged(shareSourceId, paused));
    }

    public void OnShareSourceAnnotationSupportPropertyChanged(long shareSourceId, boolean isSupport) {
        each(l -> l.OnShareSourceAnnotationSupportPropertyChanged(shareSourceId, isSupport));
    }
}
