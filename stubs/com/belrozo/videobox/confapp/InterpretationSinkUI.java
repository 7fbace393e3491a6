package com.belrozo.videobox.confapp;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;

/**
 * Stand-in for the native engine's interpretation events as the meeting screen gets them: it fans
 * them out to every added listener.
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
        }
        return instance;
    }

    public void addListener(IInterpretationSinkUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IInterpretationSinkUIListener listener) {
        listeners.remove(listener);
    }

    public void dispatchInterpretationStart(boolean started) {
        for (IListener l : listeners.getAll()) {
            if (started) {
                ((IInterpretationSinkUIListener) l).OnInterpretationStart();
            } else {
                ((IInterpretationSinkUIListener) l).OnInterpretationStop();
            }
        }
    }

    public void dispatchParticipantActiveLanInvalid() {
        for (IListener l : listeners.getAll()) {
            ((IInterpretationSinkUIListener) l).OnParticipantActiveLanInvalid();
        }
    }
}
