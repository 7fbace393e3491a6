package us.zoom.internal.event;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;
import us.zoom.internal.jni.bean.MeetingParameterInternal;

/**
 * Fans the engine's SDK-specific meeting events (the meeting's parameters, the recording status,
 * a webinar's video and talk permissions, a raw-data subscription that failed, the join
 * disclaimer) out to every added listener, in the order they were added.
 */
public class SDKCustomEventHandler {
    private static SDKCustomEventHandler instance;

    private final ListenerList listeners = new ListenerList();

    public interface ISDKCustomEventHandlerListener extends IListener {
        void onConfCmd_MeetingParam_Noitification(MeetingParameterInternal param);

        void onConfCmd_RecordStatus_Notification(boolean isLocal, int status);

        void onAllowDisallowStartVideoNotification(boolean allow);

        void onAttendeeCanTalkStatusChanged(long userId, boolean canTalk, boolean disallowTalk);

        void onRawdataSubscribeVideoFail(int failType, int reason, long userId);

        void onJoinMeetingDisclaimer();
    }

    public static class SimpleSDKCustomEventHandlerListener implements ISDKCustomEventHandlerListener {
        @Override
        public void onConfCmd_MeetingParam_Noitification(MeetingParameterInternal param) {
        }

        @Override
        public void onConfCmd_RecordStatus_Notification(boolean isLocal, int status) {
        }

        @Override
        public void onAllowDisallowStartVideoNotification(boolean allow) {
        }

        @Override
        public void onAttendeeCanTalkStatusChanged(long userId, boolean canTalk, boolean disallowTalk) {
        }

        @Override
        public void onRawdataSubscribeVideoFail(int failType, int reason, long userId) {
        }

        @Override
        public void onJoinMeetingDisclaimer() {
        }
    }

    public static synchronized SDKCustomEventHandler getInstance() {
        if (instance == null) {
            instance = new SDKCustomEventHandler();
        }
        return instance;
    }

    public void addListener(ISDKCustomEventHandlerListener listener) {
        listeners.add(listener);
    }

    public void onConfCmd_MeetingParam_Noitification(MeetingParameterInternal param) {
        for (IListener l : listeners.getAll()) {
            ((ISDKCustomEventHandlerListener) l).onConfCmd_MeetingParam_Noitification(param);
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

    /** The recording's status: 0 started (or resumed), 1 stopped, 3 paused; isLocal tells a local recording from the cloud's. */
    public void onConfCmd_RecordStatus_Notification(boolean isLocal, int status) {
        for (IListener l : listeners.getAll()) {
            ((ISDKCustomEventHandlerListener) l).onConfCmd_RecordStatus_Notification(isLocal, status);
        }
    }

    public void onAllowDisallowStartVideoNotification(boolean allow) {
        for (IListener l : listeners.getAll()) {
            ((ISDKCustomEventHandlerListener) l).onAllowDisallowStartVideoNotification(allow);
        }
    }

    public void onAttendeeCanTalkStatusChanged(long userId, boolean canTalk, boolean disallowTalk) {
        for (IListener l : listeners.getAll()) {
            ((ISDKCustomEventHandlerListener) l).onAttendeeCanTalkStatusChanged(userId, canTalk, disallowTalk);
        }
    }

    public void removeListener(ISDKCustomEventHandlerListener listener) {
        listeners.remove(listener);
    }

    public void onRawdataSubscribeVideoFail(int failType, int reason, long userId) {
        for (IListener l : listeners.getAll()) {
            ((ISDKCustomEventHandlerListener) l).onRawdataSubscribeVideoFail(failType, reason, userId);
        }
    }

    public void onJoinMeetingDisclaimer() {
        for (IListener l : listeners.getAll()) {
            ((ISDKCustomEventHandlerListener) l).onJoinMeetingDisclaimer();
        }
    }
}
