package us.zoom.internal.event;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;
import us.zoom.internal.jni.bean.MeetingParameterInternal;

/**
 * Fans the engine's SDK-specific meeting events out to every added listener.
 */
public class SDKCustomEventHandler {
    private static SDKCustomEventHandler instance;

    private final ListenerList listeners = new ListenerList();

    public interface ISDKCustomEventHandlerListener extends IListener {
        void onConfCmd_MeetingParam_Noitification(MeetingParameterInternal param);

        void onJoinMeetingDisclaimer();

        void onConfCmd_RecordStatus_Notification(boolean isLocal, int status);
    }

    public static class SimpleSDKCustomEventHandlerListener implements ISDKCustomEventHandlerListener {
        @Override
        public void onConfCmd_MeetingParam_Noitification(MeetingParameterInternal param) {
        }

        @Override
        public void onJoinMeetingDisclaimer() {
        }

        @Override
        public void onConfCmd_RecordStatus_Notification(boolean isLocal, int status) {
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

    public void onJoinMeetingDisclaimer() {
        for (IListener l : listeners.getAll()) {
            ((ISDKCustomEventHandlerListener) l).onJoinMeetingDisclaimer();
        }
    }

    public void onConfCmd_RecordStatus_Notification(boolean isLocal, int status) {
        for (IListener l : listeners.getAll()) {
            ((ISDKCustomEventHandlerListener) l).onConfCmd_RecordStatus_Notification(isLocal, status);
        }
    }
}
