package us.zoom.internal.event;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;

/**
 * Fans the engine's language-interpretation events out to every added listener, in the order they
 * were added.
 */
public class SDKInterpretationUIEventHandler {
    private static SDKInterpretationUIEventHandler instance;

    private final ListenerList listeners = new ListenerList();

    public interface ISDKInterpretationSinkUIEventListener extends IListener {
        void OnInterpretationStart();

        void OnInterpretationStop();

        void OnParticipantActiveLanChanged(long userId);

        void OnParticipantActiveLanInvalid();

        void OnInterpreterListChanged();

        /** What changed of the user: 0 the interpreter role, 1 its languages, 2 its active language, 3 the languages offered. */
        void OnInterpreterInfoChanged(long userId, int type);
    }

    public static class SimpleInterpretationSinkUIEventListener implements ISDKInterpretationSinkUIEventListener {
        @Override
        public void OnInterpretationStart() {
        }

        @Override
        public void OnInterpretationStop() {
        }

        @Override
        public void OnParticipantActiveLanChanged(long userId) {
        }

        @Override
        public void OnParticipantActiveLanInvalid() {
        }

        @Override
        public void OnInterpreterListChanged() {
        }

        @Override
        public void OnInterpreterInfoChanged(long userId, int type) {
        }
    }

    public static synchronized SDKInterpretationUIEventHandler getInstance() {
        if (instance == null) {
            instance = new SDKInterpretationUIEventHandler();
        }
        return instance;
    }

    public void addListener(ISDKInterpretationSinkUIEventListener listener) {
        listeners.add(listener);
    }

    public void OnInterpretationStart() {
        for (IListener l : listeners.getAll()) {
            ((ISDKInterpretationSinkUIEventListener) l).OnInterpretationStart();
        }
    }

    public void OnInterpretationStop() {
        for (IListener l : listeners.getAll()) {
            ((ISDKInterpretationSinkUIEventListener) l).OnInterpretationStop();
        }
    }

    public void OnInterpreterInfoChanged(long userId, int type) {
        for (IListener l : listeners.getAll()) {
            ((ISDKInterpretationSinkUIEventListener) l).OnInterpreterInfoChanged(userId, type);
        }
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
}
