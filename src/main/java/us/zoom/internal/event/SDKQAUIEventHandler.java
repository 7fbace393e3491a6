/*
 * Each public notifier wraps its arguments in a lambda implementing the private Event interface
 * and hands it to dispatch. Dispatch walks the ListenerList and casts every entry to
 * ISDKQAUIListener before calling it. The only shared state is the lazily created singleton and
 * its listener list. Services add or remove listeners on that list, and the engine calls the
 * notifiers as the Q&A session produces events. The two deletion notifiers differ from the rest by
 * copying the id list for each listener.
 */
package us.zoom.internal.event;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;

/**
 * Fans the engine's webinar Q&A events (the Q&A's connection, its questions and answers, and the
 * attendees' raised and lowered hands) out to every added listener, in the order they were added.
 */
public class SDKQAUIEventHandler {
    /**
     * Created lazily by getInstance; no method here sets it back to null, so every caller shares
     * one listener list.
     */
    private static SDKQAUIEventHandler instance;

    /**
     * The cast in dispatch holds because addListener's parameter type lets only ISDKQAUIListener
     * objects into this list.
     */
    private final ListenerList listeners = new ListenerList();

    /**
     * Each notifier below forwards to the method of the same name with the same arguments,
     * unchanged.
     */
    public interface ISDKQAUIListener extends IListener {
        void notifyConnectStart();

        void notifyConnectResult(boolean success);

        void onReceiveQuestion(String questionID);

        void onReceiveAnswer(String answerID);

        void onUserComposing(String answerID);

        void onUserEndComposing(String answerID);

        void onAddAnswer(String answerID, boolean success);

        void onRevokeUpvoteQuestion(String questionID, boolean success);

        void onUpvoteQuestion(String questionID, boolean success);

        void onUserDeleteQuestions(List<String> questionIDs);

        void onAnswerSenderNameChanged(String answerID, String senderName);

        void onQuestionMarkedAsDismissed(String questionID);

        void onReopenQuestion(String questionID);

        void onUserLivingReply(String questionID);

        void onUserEndLiving(String questionID);

        void onAddQuestion(String questionID, boolean success);

        void onUserDeleteAnswers(List<String> answerIDs);

        void onRefreshQAUI();

        void onWebinarAttendeeRaisedHand(long userId);

        void onWebinarAttendeeLowerHand(long userId);
    }

    /**
     * Every method is empty, so a listener can extend this class and override only the events it
     * needs.
     */
    public static class SimpleSDKQAUIListener implements ISDKQAUIListener {
        @Override
        public void notifyConnectStart() {
        }

        @Override
        public void notifyConnectResult(boolean success) {
        }

        @Override
        public void onReceiveQuestion(String questionID) {
        }

        @Override
        public void onReceiveAnswer(String answerID) {
        }

        @Override
        public void onUserComposing(String answerID) {
        }

        @Override
        public void onUserEndComposing(String answerID) {
        }

        @Override
        public void onAddAnswer(String answerID, boolean success) {
        }

        @Override
        public void onRevokeUpvoteQuestion(String questionID, boolean success) {
        }

        @Override
        public void onUpvoteQuestion(String questionID, boolean success) {
        }

        @Override
        public void onUserDeleteQuestions(List<String> questionIDs) {
        }

        @Override
        public void onAnswerSenderNameChanged(String answerID, String senderName) {
        }

        @Override
        public void onQuestionMarkedAsDismissed(String questionID) {
        }

        @Override
        public void onReopenQuestion(String questionID) {
        }

        @Override
        public void onUserLivingReply(String questionID) {
        }

        @Override
        public void onUserEndLiving(String questionID) {
        }

        @Override
        public void onAddQuestion(String questionID, boolean success) {
        }

        @Override
        public void onUserDeleteAnswers(List<String> answerIDs) {
        }

        @Override
        public void onRefreshQAUI() {
        }

        @Override
        public void onWebinarAttendeeRaisedHand(long userId) {
        }

        @Override
        public void onWebinarAttendeeLowerHand(long userId) {
        }
    }

    /** One of the events, to be given to each listener. */
    private interface Event {
        /**
         * Implemented by the lambdas in the notifiers, each capturing the event's arguments so one
         * object can be replayed to every listener.
         */
        void sendTo(ISDKQAUIListener listener);
    }

    /**
     * Synchronized so that two threads making the first call at once cannot each create an
     * instance and split the listeners between them.
     */
    public static synchronized SDKQAUIEventHandler getInstance() {
        if (instance == null) {
            instance = new SDKQAUIEventHandler();
        }
        return instance;
    }

    /**
     * The order of adding sets the order in which dispatch calls the listeners.
     */
    public void addListener(ISDKQAUIListener listener) {
        listeners.add(listener);
    }

    /**
     * Since clear and clearInstance keep every listener, this is the only way a listener stops
     * receiving events.
     */
    public void removeListener(ISDKQAUIListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners run one after another on the caller's thread; there is no try/catch, so if one
     * throws, the exception leaves dispatch and the later listeners miss that event.
     */
    private void dispatch(Event event) {
        for (IListener l : listeners.getAll()) {
            event.sendTo((ISDKQAUIListener) l);
        }
    }

    public void notifyConnectStart() {
        // Every notifier follows this pattern: the lambda captures the arguments and dispatch
        // delivers it; success flags and ids are passed through as given.
        dispatch(l -> l.notifyConnectStart());
    }

    public void notifyConnectResult(boolean success) {
        dispatch(l -> l.notifyConnectResult(success));
    }

    public void onAddQuestion(String questionID, boolean success) {
        dispatch(l -> l.onAddQuestion(questionID, success));
    }

    public void onReceiveQuestion(String questionID) {
        dispatch(l -> l.onReceiveQuestion(questionID));
    }

    public void onAddAnswer(String answerID, boolean success) {
        dispatch(l -> l.onAddAnswer(answerID, success));
    }

    public void onReceiveAnswer(String answerID) {
        dispatch(l -> l.onReceiveAnswer(answerID));
    }

    public void onUpvoteQuestion(String questionID, boolean success) {
        dispatch(l -> l.onUpvoteQuestion(questionID, success));
    }

    public void onRevokeUpvoteQuestion(String questionID, boolean success) {
        dispatch(l -> l.onRevokeUpvoteQuestion(questionID, success));
    }

    public void onQuestionMarkedAsDismissed(String questionID) {
        dispatch(l -> l.onQuestionMarkedAsDismissed(questionID));
    }

    public void onReopenQuestion(String questionID) {
        dispatch(l -> l.onReopenQuestion(questionID));
    }

    public void onUserLivingReply(String questionID) {
        dispatch(l -> l.onUserLivingReply(questionID));
    }

    public void onUserEndLiving(String questionID) {
        dispatch(l -> l.onUserEndLiving(questionID));
    }

    /** Each listener gets its own copy of the ids, since a listener may edit the list. */
    public void onUserDeleteQuestions(List<String> questionIDs) {
        dispatch(l -> l.onUserDeleteQuestions(new ArrayList<>(questionIDs)));
    }

    public void onUserDeleteAnswers(List<String> answerIDs) {
        // With two listeners, two fresh ArrayLists are made, so an edit by the first is not seen
        // by the second or by the caller. A null list throws NullPointerException in the ArrayList
        // constructor once there is at least one listener; with none, nothing is copied.
        dispatch(l -> l.onUserDeleteAnswers(new ArrayList<>(answerIDs)));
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

    /**
     * Called at the end of a conference after clear(). The instance stays, and with it whatever
     * the services added to it: the next meeting must reach them.
     */
    public void clearInstance() {
    }

    /**
     * Raised and lowered hands go through the same dispatch as the Q&A items, carrying the user's
     * long id rather than a string id.
     */
    public void onWebinarAttendeeRaisedHand(long userId) {
        dispatch(l -> l.onWebinarAttendeeRaisedHand(userId));
    }

    public void onWebinarAttendeeLowerHand(long userId) {
        dispatch(l -> l.onWebinarAttendeeLowerHand(userId));
    }
}
