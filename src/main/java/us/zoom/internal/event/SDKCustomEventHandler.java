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
    }

    public static class SimpleSDKCustomEventHandlerListener implements ISDKCustomEventHandlerListener {
        @Override
        public void onConfCmd_MeetingParam_Noitification(MeetingParameterInternal param) {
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
}
