package com.belrozo.videobox.confapp.bo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native engine's breakout-room UI object of the running conference: a
 * conference's start creates it, and its end drops it (clearInstance) with its listeners. It tells
 * its listeners the rooms' titles when one is renamed while the rooms run.
 */
public class BOUI {
    private static BOUI instance;

    private final List<IBOUIListener> listeners = new CopyOnWriteArrayList<>();

    public interface IBOUIListener {
        void OnBOTitleChangedWhenStarted(List<String> titles);
    }

    public static class SimpleBOUIListener implements IBOUIListener {
        @Override
        public void OnBOTitleChangedWhenStarted(List<String> titles) {
        }
    }

    public static synchronized BOUI getInstance() {
        if (instance == null) {
            instance = new BOUI();
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }

    public void addListener(IBOUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IBOUIListener listener) {
        listeners.remove(listener);
    }

    /** The rooms' titles, in order, after one was renamed while they run. */
    public void dispatchBOTitleChangedWhenStarted(List<String> titles) {
        for (IBOUIListener listener : listeners) {
            listener.OnBOTitleChangedWhenStarted(titles);
        }
    }
}
