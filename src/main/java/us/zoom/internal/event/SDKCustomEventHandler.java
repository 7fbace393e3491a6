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

        void onRawdataSubscribeVideoFail(int failType, int reason, long userId);
    }

    public static class SimpleSDKCustomEventHandlerListener implements ISDKCustomEventHandlerListener {
        @Override
        public void onConfCmd_MeetingParam_Noitification(MeetingParameterInternal param) {
        }

        @Override
        public void onRawdataSubscribeVideoFail(int failType, int reason, long userId) {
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

    public void removeListener(ISDKCustomEventHandlerListener listener) {
        listeners.remove(listener);
    }

    public void onConfCmd_MeetingParam_Noitification(MeetingParameterInternal param) {
        for (IListener l : listeners.getAll()) {
            ((ISDKCustomEventHandlerListener) l).onConfCmd_MeetingParam_Noitification(param);
        }
    }

    public void onRawdataSubscribeVideoFail(int failType, int reason, long userId) {
        for (IListener l : listeners.getAll()) {
            ((ISDKCustomEventHandlerListener) l).onRawdataSubscribeVideoFail(failType, reason, userId);
        }
    }
}
