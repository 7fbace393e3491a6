/*
 * Bridges breakout-room events from the BOController singleton to SDK listeners and holds one
 * helper object per role the local user currently has: admin, assistant, attendee, creator and
 * data helper. The constructor registers the inner listener with BOController, and every event
 * flows through it. A has-rights event builds a fresh role helper from its handle and announces
 * it, while a lost-rights event releases or clears the old helper, nulls the field and announces
 * the loss. Other events go either to all registered listeners or to the matching role helper. The
 * getters return these fields, which stay null until the matching rights event arrives, and clear
 * resets them and drops every listener.
 */
package us.zoom.internal.meeting;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;
import us.zoom.internal.BOController;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.sdk.BOControllerError;
import us.zoom.sdk.BOStatus;
import us.zoom.sdk.IBOAdmin;
import us.zoom.sdk.IBOAssistant;
import us.zoom.sdk.IBOAttendee;
import us.zoom.sdk.IBOAttendeeEvent;
import us.zoom.sdk.IBOCreator;
import us.zoom.sdk.IBOData;
import us.zoom.sdk.InMeetingBOController;
import us.zoom.sdk.InMeetingBOControllerListener;

public class InMeetingBOControllerImpl implements InMeetingBOController {
    private IBOAdmin boAdmin;
    private IBOAssistant boAssistant;
    private IBOAttendee boAttendee;
    private IBOCreator boCreator;
    private IBOData boDataHelper;
    /**
     * SDK listeners added through addListener; each entry is cast to InMeetingBOControllerListener
     * during dispatch, which holds because addListener accepts only that type.
     */
    private ListenerList listeners = new ListenerList();
    /**
     * Registered with BOController in the constructor; clear empties the SDK listener list but
     * does not remove this listener from BOController.
     */
    BOController.IBOControllerListener listener = new BOController.SimpleBOControllerListener() {
        @Override
        public void onBONotification(String option) {
        }

        @Override
        public void onNewBroadcastMessageReceived(String msg) {
            // Broadcast messages reach listeners only while the meeting is ready; otherwise they
            // are dropped, since nothing here stores them.
            if (MeetingStateHelper.isMeetingReady()) {
                for (IListener listener : InMeetingBOControllerImpl.this.listeners.getAll()) {
                    ((InMeetingBOControllerListener) listener).onNewBroadcastMessageReceived(msg);
                }
            }
        }

        @Override
        public void onLostCreatorRightsNotification() {
            // The old creator helper is released and the field nulled even when the meeting is not
            // ready; only the listener notification depends on readiness.
            if (InMeetingBOControllerImpl.this.boCreator != null) {
                ((BOCreatorImpl) InMeetingBOControllerImpl.this.boCreator).release();
            }
            InMeetingBOControllerImpl.this.boCreator = null;
            if (MeetingStateHelper.isMeetingReady()) {
                for (IListener listener : InMeetingBOControllerImpl.this.listeners.getAll()) {
                    ((InMeetingBOControllerListener) listener).onLostCreatorRightsNotification();
                }
            }
        }

        @Override
        public void onLostAdminRightsNotification() {
            // The admin helper's handle is reset rather than released, then the field is nulled so
            // getBOAdminHelper returns null from then on.
            if (InMeetingBOControllerImpl.this.boAdmin != null) {
                ((BOAdminImpl) InMeetingBOControllerImpl.this.boAdmin).resetHandle();
            }
            InMeetingBOControllerImpl.this.boAdmin = null;
            if (MeetingStateHelper.isMeetingReady()) {
                for (IListener listener : InMeetingBOControllerImpl.this.listeners.getAll()) {
                    ((InMeetingBOControllerListener) listener).onLostAdminRightsNotification();
                }
            }
        }

        @Override
        public void onLostAssistantRightsNotification() {
            // Assistant and attendee helpers are handled the same way: their handle is cleared, the
            // field is nulled, and listeners hear of the loss only when the meeting is ready.
            if (InMeetingBOControllerImpl.this.boAssistant != null) {
                ((BOAssistantImpl) InMeetingBOControllerImpl.this.boAssistant).clearHandle();
            }
            InMeetingBOControllerImpl.this.boAssistant = null;
            if (MeetingStateHelper.isMeetingReady()) {
                for (IListener listener : InMeetingBOControllerImpl.this.listeners.getAll()) {
                    ((InMeetingBOControllerListener) listener).onLostAssistantRightsNotification();
                }
            }
        }

        @Override
        public void onLostAttendeeRightsNotification() {
            if (InMeetingBOControllerImpl.this.boAttendee != null) {
                ((BOAttendeeImpl) InMeetingBOControllerImpl.this.boAttendee).clearHandle();
            }
            InMeetingBOControllerImpl.this.boAttendee = null;
            if (MeetingStateHelper.isMeetingReady()) {
                for (IListener listener : InMeetingBOControllerImpl.this.listeners.getAll()) {
                    ((InMeetingBOControllerListener) listener).onLostAttendeeRightsNotification();
                }
            }
        }

        @Override
        public void onHostInviteReturnToMainSession(String option) {
            // Not gated on meeting readiness. Each listener gets its own
            // ReturnToMainSessionHandlerImpl, so one listener calling ignore does not stop another
            // from returning; with three listeners, three independent handlers are created.
            for (IListener listener : InMeetingBOControllerImpl.this.listeners.getAll()) {
                ((InMeetingBOControllerListener) listener)
                        .onHostInviteReturnToMainSession(
                                option, new ReturnToMainSessionHandlerImpl());
            }
        }

        @Override
        public void onEndTimerUpdated(int endTime, boolean dismiss) {
            // End-timer updates go only to the current admin helper; without admin rights, or
            // before the meeting is ready, they are discarded.
            if (MeetingStateHelper.isMeetingReady()
                    && InMeetingBOControllerImpl.this.boAdmin != null) {
                ((BOAdminImpl) InMeetingBOControllerImpl.this.boAdmin)
                        .notifyEndTimerUpdated(endTime, dismiss);
            }
        }

        @Override
        public void onHasAttendeeRights(long handle) {
            // A new attendee helper replaces any previous one without clearing the old one; if the
            // meeting is not ready, the field keeps its old value and no listener is told. The
            // other has-rights events below follow the same rule.
            if (MeetingStateHelper.isMeetingReady()) {
                InMeetingBOControllerImpl.this.boAttendee = new BOAttendeeImpl(handle);
                for (IListener listener : InMeetingBOControllerImpl.this.listeners.getAll()) {
                    ((InMeetingBOControllerListener) listener)
                            .onHasAttendeeRightsNotification(InMeetingBOControllerImpl.this.boAttendee);
                }
            }
        }

        @Override
        public void onHasAssistantRights(long handle) {
            if (MeetingStateHelper.isMeetingReady()) {
                InMeetingBOControllerImpl.this.boAssistant = new BOAssistantImpl(handle);
                for (IListener listener : InMeetingBOControllerImpl.this.listeners.getAll()) {
                    ((InMeetingBOControllerListener) listener)
                            .onHasAssistantRightsNotification(InMeetingBOControllerImpl.this.boAssistant);
                }
            }
        }

        @Override
        public void onHasAdminRights(long handle) {
            if (MeetingStateHelper.isMeetingReady()) {
                InMeetingBOControllerImpl.this.boAdmin = new BOAdminImpl(handle);
                for (IListener listener : InMeetingBOControllerImpl.this.listeners.getAll()) {
                    ((InMeetingBOControllerListener) listener)
                            .onHasAdminRightsNotification(InMeetingBOControllerImpl.this.boAdmin);
                }
            }
        }

        @Override
        public void onHasCreatorRights(long handle) {
            if (MeetingStateHelper.isMeetingReady()) {
                // The creator helper passed to listeners is the same instance now stored in
                // boCreator, so getBOCreatorHelper later returns that same object.
                InMeetingBOControllerImpl.this.boCreator = new BOCreatorImpl(handle);
                for (IListener listener : InMeetingBOControllerImpl.this.listeners.getAll()) {
                    ((InMeetingBOControllerListener) listener)
                            .onHasCreatorRightsNotification(InMeetingBOControllerImpl.this.boCreator);
                }
            }
        }

        @Override
        public void onHasDataHelperRights(long handle) {
            if (MeetingStateHelper.isMeetingReady()) {
                InMeetingBOControllerImpl.this.boDataHelper = new BODataImpl(handle);
                for (IListener listener : InMeetingBOControllerImpl.this.listeners.getAll()) {
                    ((InMeetingBOControllerListener) listener)
                            .onHasDataHelperRightsNotification(InMeetingBOControllerImpl.this.boDataHelper);
                }
            }
        }

        @Override
        public void onLostDataHelperRightsNotification() {
            // The data helper is released here, as the creator helper is; clear also releases it,
            // so it is freed on both paths.
            if (InMeetingBOControllerImpl.this.boDataHelper != null) {
                ((BODataImpl) InMeetingBOControllerImpl.this.boDataHelper).release();
            }
            InMeetingBOControllerImpl.this.boDataHelper = null;
            if (MeetingStateHelper.isMeetingReady()) {
                for (IListener listener : InMeetingBOControllerImpl.this.listeners.getAll()) {
                    ((InMeetingBOControllerListener) listener).onLostDataHelperRightsNotification();
                }
            }
        }

        @Override
        public void onBOStopCountDown(int countdown) {
            // Countdown and status changes are forwarded to every listener with no readiness
            // check, unlike the rights events.
            for (IListener listener : InMeetingBOControllerImpl.this.listeners.getAll()) {
                ((InMeetingBOControllerListener) listener).onBOStopCountDown(countdown);
            }
        }

        @Override
        public void onBOStatusChanged(BOStatus status) {
            for (IListener listener : InMeetingBOControllerImpl.this.listeners.getAll()) {
                ((InMeetingBOControllerListener) listener).onBOStatusChanged(status);
            }
        }

        @Override
        public void onHostJoinedThisBOMeeting() {
            // Host join and leave events go only to the attendee helper; without attendee rights,
            // or before the meeting is ready, they are dropped.
            if (MeetingStateHelper.isMeetingReady()) {
                if (InMeetingBOControllerImpl.this.boAttendee != null) {
                    ((BOAttendeeImpl) InMeetingBOControllerImpl.this.boAttendee).notifyHostJoined();
                }
            }
        }

        @Override
        public void onHostLeaveThisBOMeeting() {
            if (MeetingStateHelper.isMeetingReady()) {
                if (InMeetingBOControllerImpl.this.boAttendee != null) {
                    ((BOAttendeeImpl) InMeetingBOControllerImpl.this.boAttendee).notifyHostLeft();
                }
            }
        }

        @Override
        public void onHelpRequestReceived(String userId) {
            if (MeetingStateHelper.isMeetingReady()) {
                // Incoming help requests go to the admin helper, while the outcome of a help
                // request goes to the attendee helper below.
                if (InMeetingBOControllerImpl.this.boAdmin != null) {
                    ((BOAdminImpl) InMeetingBOControllerImpl.this.boAdmin).notifyHelpRequest(userId);
                }
            }
        }

        @Override
        public void onHelpRequestHandleResultReceived(IBOAttendeeEvent.ATTENDEE_REQUEST_FOR_HELP_RESULT result) {
            if (MeetingStateHelper.isMeetingReady()) {
                if (InMeetingBOControllerImpl.this.boAttendee != null) {
                    ((BOAttendeeImpl) InMeetingBOControllerImpl.this.boAttendee).dispatchHelpRequestResult(result);
                }
            }
        }

        @Override
        public void onStartBOError(BOControllerError errorType) {
            // Start errors are reported only through the admin helper, so an SDK user without
            // admin rights never sees them.
            if (MeetingStateHelper.isMeetingReady()) {
                if (InMeetingBOControllerImpl.this.boAdmin != null) {
                    ((BOAdminImpl) InMeetingBOControllerImpl.this.boAdmin).notifyStartError(errorType);
                }
            }
        }

        @Override
        public void onBOUserUpdated(String userID) {
            // The three data updates (one user, the unassigned users, one room's info) all go to
            // the data helper and are dropped while it is null.
            if (MeetingStateHelper.isMeetingReady()) {
                if (InMeetingBOControllerImpl.this.boDataHelper != null) {
                    ((BODataImpl) InMeetingBOControllerImpl.this.boDataHelper).notifyUserUpdated(userID);
                }
            }
        }

        @Override
        public void onUnAssignedUserUpdated() {
            if (MeetingStateHelper.isMeetingReady()) {
                if (InMeetingBOControllerImpl.this.boDataHelper != null) {
                    ((BODataImpl) InMeetingBOControllerImpl.this.boDataHelper).notifyUnAssignedUserUpdated();
                }
            }
        }

        @Override
        public void onBOInfoUpdated(String boID) {
            if (MeetingStateHelper.isMeetingReady()) {
                if (InMeetingBOControllerImpl.this.boDataHelper != null) {
                    ((BODataImpl) InMeetingBOControllerImpl.this.boDataHelper).notifyBOInfoUpdated(boID);
                }
            }
        }
    };

    @Override
    public boolean isBOEnabled() {
        // This query and the similar ones below return false before the meeting is ready, without
        // asking BOController.
        if (!MeetingStateHelper.isMeetingReady()) {
            return false;
        }
        return BOController.getInstance().isBOEnabled();
    }

    @Override
    public IBOData getBODataHelper() {
        // Role getters return the current field, which is null when the local user lacks that role
        // or after clear.
        return this.boDataHelper;
    }

    @Override
    public IBOAdmin getBOAdminHelper() {
        return this.boAdmin;
    }

    @Override
    public IBOCreator getBOCreatorHelper() {
        return this.boCreator;
    }

    @Override
    public IBOAttendee getBOAttendeeHelper() {
        return this.boAttendee;
    }

    @Override
    public IBOAssistant getBOAssistantHelper() {
        return this.boAssistant;
    }

    @Override
    public boolean isInBOMeeting() {
        if (!MeetingStateHelper.isMeetingReady()) {
            return false;
        }
        return BOController.getInstance().isInBOMeeting();
    }

    @Override
    public boolean isBOStarted() {
        if (!MeetingStateHelper.isMeetingReady()) {
            return false;
        }
        return BOController.getInstance().isBOStarted();
    }

    @Override
    public BOStatus getBOStatus() {
        if (!MeetingStateHelper.isMeetingReady()) {
            return BOStatus.INVALID;
        }
        // Maps BOController's numeric status: 1 to EDIT, 2 to STARTED, 3 to STOPPING and 4 to
        // ENDED. Any other value, such as 0 or 5, gives INVALID, as does asking before the meeting
        // is ready.
        int status = BOController.getInstance().getBOStatus();
        switch (status) {
            case 1:
                return BOStatus.EDIT;
            case 2:
                return BOStatus.STARTED;
            case 3:
                return BOStatus.STOPPING;
            case 4:
                return BOStatus.ENDED;
            default:
                return BOStatus.INVALID;
        }
    }

    /**
     * Only the data helper is released here; the other role fields are nulled without resetting or
     * clearing their handles, and all SDK listeners are removed, so they must be added again to
     * receive further events.
     */
    protected void clear() {
        if (this.boDataHelper != null) {
            ((BODataImpl) this.boDataHelper).release();
        }
        this.boDataHelper = null;
        this.boAttendee = null;
        this.boAssistant = null;
        this.boAdmin = null;
        this.boCreator = null;
        this.listeners.clear();
    }

    /**
     * Protected, so only this package or subclasses create it; each instance adds its own inner
     * listener to BOController.
     */
    protected InMeetingBOControllerImpl() {
        BOController.getInstance().addListener(this.listener);
    }

    @Override
    public void addListener(InMeetingBOControllerListener l) {
        // Listeners added here are called only from the inner listener above, on the thread that
        // delivers the BOController event.
        this.listeners.add(l);
    }

    @Override
    public void removeListener(InMeetingBOControllerListener l) {
        this.listeners.remove(l);
    }
}
