/*
 * Holds one lazily created instance that passes poll action results and status changes to each
 * added listener; the other three listener methods have no dispatch method.
 */
package com.belrozo.videobox.confapp.poll;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;

/**
 * Stand-in for the native engine's poll events as the meeting screen gets them: it fans them out
 * to every added listener.
 */
public class PollingUI {
    private static PollingUI instance;

    private final ListenerList listeners = new ListenerList();

    public interface IPollingUIListener extends IListener {
        void onPollingActionResult(int action, String pollingId, int result);

        void onPollingDocReceived();

        void onPollingImageDownloaded(String pollingId, String questionId, String path);

        void onPollingResultUpdated(String pollingId);

        void onPollingStatusChanged(int status, String pollingId);
    }

    public static synchronized PollingUI getInstance() {
        if (instance == null) {
            instance = new PollingUI();
        }
        return instance;
    }

    public void addListener(IPollingUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IPollingUIListener listener) {
        listeners.remove(listener);
    }

    public void dispatchPollingActionResult(int action, String pollingId, int result) {
        for (IListener l : listeners.getAll()) {
            ((IPollingUIListener) l).onPollingActionResult(action, pollingId, result);
        }
    }

    public void dispatchPollingStatusChanged(int status, String pollingId) {
        for (IListener l : listeners.getAll()) {
            ((IPollingUIListener) l).onPollingStatusChanged(status, pollingId);
        }
    }
}
