/*
 * Broadcasts the call engine's end-to-end-encryption events to every registered listener through
 * one shared instance. Listeners sit in a copy-on-write list, so each dispatch walks a snapshot: a
 * listener added or removed during a dispatch takes effect from the next event. Events reach
 * listeners in the order they were added, and adding one that is already present (by equals) does
 * nothing, so each listener gets an event once.
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.sip.E2EEStartResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The PBX phone engine's call events, fanned out to the listeners added through
 * CmmSIPCallManager.
 */
public class SIPCallEventListenerUI {
    public interface SIPCallEventListener {
        void OnE2EECallStartedResult(String callID, E2EEStartResult response);

        void NotifyAutoE2EEStart(String callID);
    }

    /**
     * Empty implementations, so a subclass overrides only the events it needs.
     */
    public static class SimpleSIPCallEventListener implements SIPCallEventListener {
        @Override
        public void OnE2EECallStartedResult(String callID, E2EEStartResult response) {
        }

        @Override
        public void NotifyAutoE2EEStart(String callID) {
        }
    }

    private static final SIPCallEventListenerUI instance = new SIPCallEventListenerUI();

    private final List<SIPCallEventListener> listeners = new CopyOnWriteArrayList<>();

    public static SIPCallEventListenerUI getInstance() {
        return instance;
    }

    public void addListener(SIPCallEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SIPCallEventListener listener) {
        listeners.remove(listener);
    }

    public void OnE2EECallStartedResult(String callID, E2EEStartResult response) {
        for (SIPCallEventListener listener : listeners) {
            listener.OnE2EECallStartedResult(callID, response);
        }
    }

    public void NotifyAutoE2EEStart(String callID) {
        for (SIPCallEventListener listener : listeners) {
            listener.NotifyAutoE2EEStart(callID);
        }
    }
}
