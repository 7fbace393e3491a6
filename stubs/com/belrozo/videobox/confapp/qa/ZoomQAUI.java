/*
 * Creates one instance lazily and relays five Q&A events from SDKQAUIEventHandler to every added
 * listener: a received question, a received answer, a refresh, and an attendee's hand raised or
 * lowered. The other four listener methods are never called from here.
 */
package com.belrozo.videobox.confapp.qa;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;
import us.zoom.internal.event.SDKQAUIEventHandler;

/**
 * Stand-in for the native engine's Q&A events as the meeting screen gets them: it takes the Q&A
 * events that SDKQAUIEventHandler fans out (a question or answer received, a refresh, an
 * attendee's hand raised or lowered) and hands them to every added listener.
 */
public class ZoomQAUI {
    private static ZoomQAUI instance;

    private final ListenerList listeners = new ListenerList();

    public interface IZoomQAUIListener extends IListener {
        void onAttendeeAudioUnencryptedStatusChanged(long userId, boolean isUnencryptedOfAudio);

        void onQuestionMarkedAsAnswered(String questionId);

        void onReceiveAnswer(String answerId);

        void onReceiveQuestion(String questionId);

        void onRefreshQAUI();

        void onUserAdded(String jid);

        void onUserRemoved(String jid);

        void onWebinarAttendeeLowerHand(long userId);

        void onWebinarAttendeeRaisedHand(long userId);
    }

    public static class SimpleZoomQAUIListener implements IZoomQAUIListener {
        @Override
        public void onAttendeeAudioUnencryptedStatusChanged(long userId, boolean isUnencryptedOfAudio) {
        }

        @Override
        public void onQuestionMarkedAsAnswered(String questionId) {
        }

        @Override
        public void onReceiveAnswer(String answerId) {
        }

        @Override
        public void onReceiveQuestion(String questionId) {
        }

        @Override
        public void onRefreshQAUI() {
        }

        @Override
        public void onUserAdded(String jid) {
        }

        @Override
        public void onUserRemoved(String jid) {
        }

        @Override
        public void onWebinarAttendeeLowerHand(long userId) {
        }

        @Override
        public void onWebinarAttendeeRaisedHand(long userId) {
        }
    }

    public static synchronized ZoomQAUI getInstance() {
        if (instance == null) {
            instance = new ZoomQAUI();
            // The relay is registered only once, inside the synchronized creation, so each event
            // reaches the listeners a single time.
            SDKQAUIEventHandler.getInstance().addListener(instance.relay);
        }
        return instance;
    }

    private final SDKQAUIEventHandler.ISDKQAUIListener relay = new SDKQAUIEventHandler.SimpleSDKQAUIListener() {
        @Override
        public void onReceiveQuestion(String questionID) {
            for (IListener l : listeners.getAll()) {
                ((IZoomQAUIListener) l).onReceiveQuestion(questionID);
            }
        }

        @Override
        public void onReceiveAnswer(String answerID) {
            for (IListener l : listeners.getAll()) {
                ((IZoomQAUIListener) l).onReceiveAnswer(answerID);
            }
        }

        @Override
        public void onRefreshQAUI() {
            for (IListener l : listeners.getAll()) {
                ((IZoomQAUIListener) l).onRefreshQAUI();
            }
        }

        @Override
        public void onWebinarAttendeeRaisedHand(long userId) {
            for (IListener l : listeners.getAll()) {
                ((IZoomQAUIListener) l).onWebinarAttendeeRaisedHand(userId);
            }
        }

        @Override
        public void onWebinarAttendeeLowerHand(long userId) {
            for (IListener l : listeners.getAll()) {
                ((IZoomQAUIListener) l).onWebinarAttendeeLowerHand(userId);
            }
        }
    };

    public void addListener(IZoomQAUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IZoomQAUIListener listener) {
        listeners.remove(listener);
    }
}
