package us.zoom.internal.event;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;

/**
 * Fans the engine's conference events (conf status and conf commands) out to every added
 * listener, in the order they were added. The engine stand-in asks for no password
 * confirmation, so no join confirmation is fanned out. It follows the conference: connected
 * from conf command 8 until the conference is gone (conf command 1), and cleaning up from
 * conf status 16 (disconnecting) until then.
 */
public class SDKConfUIEventHandler {
    private static SDKConfUIEventHandler instance;

    private final ListenerList listeners = new ListenerList();
    private boolean confConnected;
    private boolean cleaningUp;

    public interface ISDKConfUIListener extends IListener {
        boolean onConfStatusChanged(int status);

        boolean onConfStatusChanged2(int status, long result);

        void onJoinConfConfirmPasswordValidateResult(boolean needConfirmed, boolean success);

        boolean onUserJoinEvent(List<Long> userIds);

        boolean onUserLeftEvent(List<Long> userIds);

        boolean onUserStatusChanged(int status, long userId, int action);

        void OnBatchUserStatusChangedNotification(int action, long userId, int value);

        void onAnnotateStartedUp(boolean isHost, long grantId);

        void onAnnotateShutDown();
    }

    public static class SimpleSDKConfUIListener implements ISDKConfUIListener {
        @Override
        public boolean onConfStatusChanged(int status) {
            return true;
        }

        @Override
        public boolean onConfStatusChanged2(int status, long result) {
            return true;
        }

        @Override
        public void onJoinConfConfirmPasswordValidateResult(boolean needConfirmed, boolean success) {
        }

        @Override
        public boolean onUserJoinEvent(List<Long> userIds) {
            return true;
        }

        @Override
        public boolean onUserLeftEvent(List<Long> userIds) {
            return true;
        }

        @Override
        public boolean onUserStatusChanged(int status, long userId, int action) {
            return true;
        }

        @Override
        public void OnBatchUserStatusChangedNotification(int action, long userId, int value) {
        }

        @Override
        public void onAnnotateStartedUp(boolean isHost, long grantId) {
        }

        @Override
        public void onAnnotateShutDown() {
        }
    }

    public static synchronized SDKConfUIEventHandler getInstance() {
        if (instance == null) {
            instance = new SDKConfUIEventHandler();
        }
        return instance;
    }

    public void addListener(ISDKConfUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ISDKConfUIListener listener) {
        listeners.remove(listener);
    }

    public void onConfStatusChanged(int status) {
        cleaningUp |= status == 16;
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onConfStatusChanged(status);
        }
    }

    public void onConfStatusChanged2(int status, long result) {
        confConnected = status == 8 || confConnected && status != 1;
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onConfStatusChanged2(status, result);
        }
        cleaningUp &= status != 1;
    }

    /** Each listener gets its own copy of the ids, since a listener may edit the list. */
    public void onUserJoinEvent(List<Long> userIds) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onUserJoinEvent(new ArrayList<>(userIds));
        }
    }

    public void onUserLeftEvent(List<Long> userIds) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onUserLeftEvent(new ArrayList<>(userIds));
        }
    }

    public void onUserStatusChanged(int status, long userId, int action) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onUserStatusChanged(status, userId, action);
        }
    }

    public void OnBatchUserStatusChangedNotification(int action, long userId, int value) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).OnBatchUserStatusChangedNotification(action, userId, value);
        }
    }

    /** Annotation started on the share this device sends; grantId is the annotating user. */
    public void onAnnotateStartedUp(boolean isHost, long grantId) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onAnnotateStartedUp(isHost, grantId);
        }
    }

    public void onAnnotateShutDown() {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onAnnotateShutDown();
        }
    }

    public boolean isConfConnected() {
        return confConnected;
    }

    public boolean isSDKCleanUpconfing() {
        return cleaningUp;
    }
}
