package us.zoom.internal.event;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;

/**
 * Fans the engine's webinar Q&A events out to every added listener: attendees, who are not
 * among the meeting's video users, raise and lower their hands through the Q&A component.
 */
public class SDKQAUIEventHandler {
    private static SDKQAUIEventHandler instance;

    private final ListenerList listeners = new ListenerList();

    public interface ISDKQAUIListener extends IListener {
        void onWebinarAttendeeRaisedHand(long userId);

        void onWebinarAttendeeLowerHand(long userId);
    }

    public static class SimpleSDKQAUIListener implements ISDKQAUIListener {
        @Override
        public void onWebinarAttendeeRaisedHand(long userId) {
        }

        @Override
        public void onWebinarAttendeeLowerHand(long userId) {
        }
    }

    public static synchronized SDKQAUIEventHandler getInstance() {
        if (instance == null) {
            instance = new SDKQAUIEventHandler();
        }
        return instance;
    }

    public void addListener(ISDKQAUIListener listener) {
        listeners.add(listener);
    }

    public void onWebinarAttendeeRaisedHand(long userId) {
        for (IListener l : listeners.getAll()) {
            ((ISDKQAUIListener) l).onWebinarAttendeeRaisedHand(userId);
        }
    }

    public void onWebinarAttendeeLowerHand(long userId) {
        for (IListener l : listeners.getAll()) {
            ((ISDKQAUIListener) l).onWebinarAttendeeLowerHand(userId);
        }
    }
}
