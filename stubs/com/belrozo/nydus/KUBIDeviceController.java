package com.belrozo.nydus;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;

/**
 * Stand-in for the Kubi device (a robotic stand that turns the phone) and its controller: the
 * device's status is the one it is set to (0 disconnected, 1 disconnecting, 2 and 3 connecting,
 * 4 connected, 5 searching), and each change goes to the added listeners with the status before.
 */
public class KUBIDeviceController {
    private static KUBIDeviceController instance;

    private final ListenerList listeners = new ListenerList();
    private int kubiStatus;

    public interface IKubiListener extends IListener {
        void onKubiManagerStatusChanged(int oldStatus, int newStatus);
    }

    public static class SimpleKubiListener implements IKubiListener {
        @Override
        public void onKubiManagerStatusChanged(int oldStatus, int newStatus) {
        }
    }

    public static synchronized KUBIDeviceController getInstance() {
        if (instance == null) {
            instance = new KUBIDeviceController();
        }
        return instance;
    }

    public void addKubiListener(IKubiListener listener) {
        listeners.add(listener);
    }

    public void removeKubiListener(IKubiListener listener) {
        listeners.remove(listener);
    }

    public int getKubiStatus() {
        return kubiStatus;
    }

    /** The device reports its status. */
    public void setKubiStatus(int status) {
        int old = kubiStatus;
        kubiStatus = status;
        for (IListener l : listeners.getAll()) {
            ((IKubiListener) l).onKubiManagerStatusChanged(old, status);
        }
    }
}
