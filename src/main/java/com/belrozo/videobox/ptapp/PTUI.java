/*
 * Keeps one listener list per kind of engine event in a single shared instance. Screens add
 * listeners through the add methods, and the engine side calls the matching dispatch method, which
 * runs each listener of that list in turn on the caller's own thread. App events and custom events
 * both go to the IPTUIListener list, so one listener there receives both. Each dispatch casts
 * entries back to its list's interface, which holds because each list is filled only by the add
 * method that takes that interface.
 */
package com.belrozo.videobox.ptapp;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;

/**
 * Fans the engine's main-process events (conference failures, phone call-out, room systems,
 * presenting to a room, certificate, proxy and real-name prompts) out to the listeners added for
 * each kind, and the main process's app events and custom events to the app-event listeners.
 */
public class PTUI {
    private static PTUI instance;

    private final ListenerList confFailListeners = new ListenerList();
    private final ListenerList callOutListeners = new ListenerList();
    /**
     * Shared by dispatchPTAppEvent and dispatchPTAppCustomEvent; since the field is private,
     * addPTUIListener and removePTUIListener are its only way in and out.
     */
    private final ListenerList ptUIListeners = new ListenerList();
    private final ListenerList paringCodeListeners = new ListenerList();
    private final ListenerList roomCallListeners = new ListenerList();
    private final ListenerList presentToRoomStatusListeners = new ListenerList();
    private final ListenerList verifyCertListeners = new ListenerList();
    private final ListenerList proxyAuthListeners = new ListenerList();
    private final ListenerList realNameAuthListeners = new ListenerList();

    public interface IConfFailListener extends IListener {
        void onConfFail(int code, int internalErrorCode);
    }

    public interface IInviteByCallOutListener extends IListener {
        void onCallOutStatusChanged(int status);
    }

    public interface IPTUIListener extends IListener {
        void onDataNetworkStatusChanged(boolean connected);

        void onPTAppEvent(int eventId, long data);

        void onPTAppCustomEvent(int eventId, long data);
    }

    /**
     * Gives empty bodies for all three callbacks, so a subclass overrides just the events it needs
     * and can still be passed to addPTUIListener.
     */
    public static class SimplePTUIListener implements IPTUIListener {
        @Override
        public void onDataNetworkStatusChanged(boolean connected) {
        }

        @Override
        public void onPTAppEvent(int eventId, long data) {
        }

        @Override
        public void onPTAppCustomEvent(int eventId, long data) {
        }
    }

    public interface IParingCodeListener extends IListener {
        void onParingCodeEvent(long result, long errorCode, boolean bMeetingExsit);
    }

    public interface IRoomCallListener extends IListener {
        void onRoomCallEvent(int eventType, long eventResult, boolean calleeInMeeting);
    }

    public interface IPresentToRoomStatusListener extends IListener {
        void presentToRoomStatusUpdate(int status);
    }

    public interface IVerifyCertListener extends IListener {
        void onVerifyCertEvent(VerifyCertEvent event);
    }

    public interface IProxyAuthListener extends IListener {
        void onProxyAuthNeeded(String host, int port, String description);
    }

    public interface IRealNameAuthListener extends IListener {
        void onNeedRealNameAuth();
    }

    /**
     * Created on first use; synchronized so that two threads asking at once cannot make two
     * instances and split the listeners between them.
     */
    public static synchronized PTUI getInstance() {
        if (instance == null) {
            instance = new PTUI();
        }
        return instance;
    }

    public void addConfFailListener(IConfFailListener listener) {
        confFailListeners.add(listener);
    }

    public void addInviteByCallOutListener(IInviteByCallOutListener listener) {
        callOutListeners.add(listener);
    }

    public void addPTUIListener(IPTUIListener listener) {
        ptUIListeners.add(listener);
    }

    public void addParingCodeListener(IParingCodeListener listener) {
        paringCodeListeners.add(listener);
    }

    public void addRoomCallListener(IRoomCallListener listener) {
        roomCallListeners.add(listener);
    }

    public void addPresentToRoomStatusListener(IPresentToRoomStatusListener listener) {
        presentToRoomStatusListeners.add(listener);
    }

    public void addVerifyCertListener(IVerifyCertListener listener) {
        verifyCertListeners.add(listener);
    }

    public void addProxyAuthListener(IProxyAuthListener listener) {
        proxyAuthListeners.add(listener);
    }

    public void addRealNameAuthListener(IRealNameAuthListener listener) {
        realNameAuthListeners.add(listener);
    }

    public void dispatchConfFail(int code, int internalErrorCode) {
        // The code and internal error code reach listeners unchanged; with no listener added, the
        // failure is simply dropped.
        for (IListener l : confFailListeners.getAll()) {
            ((IConfFailListener) l).onConfFail(code, internalErrorCode);
        }
    }

    public void dispatchCallOutStatusChanged(int status) {
        for (IListener l : callOutListeners.getAll()) {
            ((IInviteByCallOutListener) l).onCallOutStatusChanged(status);
        }
    }

    /**
     * The meetingExists flag reaches listeners as their bMeetingExsit argument.
     */
    public void dispatchParingCodeEvent(long result, long errorCode, boolean meetingExists) {
        for (IListener l : paringCodeListeners.getAll()) {
            ((IParingCodeListener) l).onParingCodeEvent(result, errorCode, meetingExists);
        }
    }

    public void dispatchRoomCallEvent(int eventType, long eventResult, boolean calleeInMeeting) {
        for (IListener l : roomCallListeners.getAll()) {
            ((IRoomCallListener) l).onRoomCallEvent(eventType, eventResult, calleeInMeeting);
        }
    }

    public void dispatchPresentToRoomStatusUpdate(int status) {
        for (IListener l : presentToRoomStatusListeners.getAll()) {
            ((IPresentToRoomStatusListener) l).presentToRoomStatusUpdate(status);
        }
    }

    public void dispatchVerifyCert(VerifyCertEvent event) {
        for (IListener l : verifyCertListeners.getAll()) {
            ((IVerifyCertListener) l).onVerifyCertEvent(event);
        }
    }

    /**
     * Host, port and description go to each listener as given; nothing here answers the prompt,
     * which is left to the listeners.
     */
    public void dispatchProxyAuth(String host, int port, String description) {
        for (IListener l : proxyAuthListeners.getAll()) {
            ((IProxyAuthListener) l).onProxyAuthNeeded(host, port, description);
        }
    }

    public void dispatchNeedRealNameAuth() {
        for (IListener l : realNameAuthListeners.getAll()) {
            ((IRealNameAuthListener) l).onNeedRealNameAuth();
        }
    }

    /**
     * Removal exists for this list and the present-to-room list; listeners of the other kinds stay
     * in their lists for the life of the shared instance.
     */
    public void removePTUIListener(IPTUIListener listener) {
        ptUIListeners.remove(listener);
    }

    public void removePresentToRoomStatusListener(IPresentToRoomStatusListener listener) {
        presentToRoomStatusListeners.remove(listener);
    }

    /**
     * Event id and data are passed as received, and telling events apart by id is each listener's
     * own work.
     */
    public void dispatchPTAppEvent(int eventId, long data) {
        for (IListener l : ptUIListeners.getAll()) {
            ((IPTUIListener) l).onPTAppEvent(eventId, data);
        }
    }

    /**
     * Reaches the same listeners as dispatchPTAppEvent but through onPTAppCustomEvent, so a
     * listener tells the two kinds apart by which callback runs.
     */
    public void dispatchPTAppCustomEvent(int eventId, long data) {
        for (IListener l : ptUIListeners.getAll()) {
            ((IPTUIListener) l).onPTAppCustomEvent(eventId, data);
        }
    }
}
