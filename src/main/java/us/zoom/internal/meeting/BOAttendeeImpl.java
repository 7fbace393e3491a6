/*
 * Wraps one native breakout-room handle for an attendee, passing queries and join, leave and help
 * requests to the shared BO controller singleton along with that handle. In the other direction,
 * the protected notify and dispatch methods relay host-joined, host-left and help-request results
 * to one registered event object, and clearHandle stops the outbound calls.
 */
package us.zoom.internal.meeting;

import us.zoom.internal.BOController;
import us.zoom.sdk.IBOAttendee;
import us.zoom.sdk.IBOAttendeeEvent;

/**
 * Attendee view of one breakout room. When the handle is 0, the guarded calls return null or false
 * without reaching the BO controller.
 */
public class BOAttendeeImpl implements IBOAttendee {
    private long nativeHandle;
    /**
     * Single listener slot: setEvent replaces any earlier one, and setting null silences the
     * notify and dispatch methods, which check for null before calling.
     */
    private IBOAttendeeEvent event;

    protected BOAttendeeImpl(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    /**
     * After the handle is zeroed, events still reach the listener, because the notify and dispatch
     * methods never look at the handle.
     */
    protected void clearHandle() {
        nativeHandle = 0;
    }

    protected void notifyHostJoined() {
        if (event != null) {
            event.onHostJoinedThisBOMeeting();
        }
    }

    protected void notifyHostLeft() {
        if (event != null) {
            event.onHostLeaveThisBOMeeting();
        }
    }

    @Override
    public String getBoName() {
        if (nativeHandle == 0) {
            return null;
        }
        return BOController.getInstance().getBOName(nativeHandle);
    }

    @Override
    public boolean isCanReturnMainSession() {
        return BOController.getInstance().isCanReturnMainSession(nativeHandle);
    }

    @Override
    public boolean isHostInThisBO() {
        if (nativeHandle == 0) {
            return false;
        }
        return BOController.getInstance().isHostInThisBO(nativeHandle);
    }

    @Override
    public boolean joinBo() {
        if (nativeHandle == 0) {
            return false;
        }
        return BOController.getInstance().joinBO(nativeHandle);
    }

    @Override
    public boolean leaveBo() {
        if (nativeHandle == 0) {
            return false;
        }
        return BOController.getInstance().leaveBO(nativeHandle);
    }

    @Override
    public boolean requestForHelp() {
        if (nativeHandle == 0) {
            return false;
        }
        return BOController.getInstance().requestForHelp(nativeHandle);
    }

    @Override
    public void setEvent(IBOAttendeeEvent event) {
        this.event = event;
    }

    protected void dispatchHelpRequestResult(IBOAttendeeEvent.ATTENDEE_REQUEST_FOR_HELP_RESULT result) {
        if (event != null) {
            event.onHelpRequestHandleResultReceived(result);
        }
    }
}
