package com.belrozo.videobox.confapp;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;
import us.zoom.internal.event.SDKInterpretationUIEventHandler;

/**
 * Stand-in for the native engine's interpretation events as the meeting screen gets them: the
 * engine raises each one to the SDK's handler (SDKInterpretationUIEventHandler) and here, and it
 * fans them out to every added listener.
 */
public class InterpretationSinkUI {
    private static InterpretationSinkUI instance;

    private final ListenerList listeners = new ListenerList();

    public interface IInterpretationSinkUIListener extends IListener {
        void OnInterpretationStart();

        void OnInterpretationStop();

        void OnInterpreterInfoChanged(long userId, int type);

        void OnInterpreterListChanged();

        void OnInterpreterListenLanChanged(int language);

        void OnParticipantActiveLanChanged(long userId);

        void OnParticipantActiveLanInvalid();
    }

    public static synchronized InterpretationSinkUI getInstance() {
        if (instance == null) {
            instance = new InterpretationSinkUI();
            SDKInterpretationUIEventHandler.getInstance().addListener(instance.engineEvents);
        }
        return instance;
    }

    public void addListener(IInterpretationSinkUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IInterpretationSinkUIListener listener) {
        listeners.remove(listener);
    }

    private final SDKInterpretationUIEventHandler.ISDKInterpretationSinkUIEventListener engineEvents =
            new SDKInterpretationUIEventHandler.ISDKInterpretationSinkUIEventListener() {
        @Override
        public void OnInterpretationStart() {
            for (IListener l : listeners.getAll()) {
                ((IInterpretationSinkUIListener) l).OnInterpretationStart();
            }
        }

        @Override
        public void OnInterpretationStop() {
            for (IListener l : listeners.getAll()) {
                ((IInterpretationSinkUIListener) l).OnInterpretationStop();
            }
        }

        @Override
        public void OnParticipantActiveLanChanged(long userId) {
            for (IListener l : listeners.getAll()) {
                ((IInterpretationSinkUIListener) l).OnParticipantActiveLanChanged(userId);
            }
        }

        @Override
        public void OnParticipantActiveLanInvalid() {
            for (IListener l : listeners.getAll()) {
                ((IInterpretationSinkUIListener) l).OnParticipantActiveLanInvalid();
            }
        }

        @Override
        public void OnInterpreterListChanged() {
            for (IListener l : listeners.getAll()) {
                ((IInterpretationSinkUIListener) l).OnInterpreterListChanged();
            }
        }

        @Override
        public void OnInterpreterInfoChanged(long userId, int type) {
            for (IListener l : listeners.getAll()) {
                ((IInterpretationSinkUIListener) l).OnInterpreterInfoChanged(userId, type);
            }
        }
    };
}
