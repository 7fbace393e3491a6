package us.zoom.internal.meeting;

import us.zoom.internal.BOController;
import us.zoom.sdk.IBOAttendee;
import us.zoom.sdk.IBOAttendeeEvent;

/**
 * Attendee view of one breakout room. When boId is 0, the guarded calls return null or false
 * without reaching the BO controller.
 */
public class BOAttendeeImpl implements IBOAttendee {
    private long boId;
    private IBOAttendeeEvent event;

    protected BOAttendeeImpl(long boId) {
        this.boId = boId;
    }

    protected void clearBoId() {
        boId = 0;
    }

    /**
     * Host notices and help results are dropped when no event sink is set. Passing null to
     * setEvent turns them off.
     */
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
        if (boId == 0) {
            return null;
        }
        return BOController.getInstance().getBOName(boId);
    }

    @Override
    public boolean isCanReturnMainSession() {
        return BOController.getInstance().isCanReturnMainSession(boId);
    }

    @Override
    public boolean isHostInThisBO() {
        if (boId == 0) {
            return false;
        }
        return BOController.getInstance().isHostInThisBO(boId);
    }

    @Override
    public boolean joinBo() {
        if (boId == 0) {
            return false;
        }
        return BOController.getInstance().joinBO(boId);
    }

    @Override
    public boolean leaveBo() {
        if (boId == 0) {
            return false;
        }
        return BOController.getInstance().leaveBO(boId);
    }

    @Override
    public boolean requestForHelp() {
        if (boId == 0) {
            return false;
        }
        return BOController.getInstance().requestForHelp(boId);
    }

    @Override
    public void setEvent(IBOAttendeeEvent event) {
        // Only one sink is held, so a later call replaces the earlier one.
        this.event = event;
    }

    protected void dispatchHelpRequestResult(IBOAttendeeEvent.ATTENDEE_REQUEST_FOR_HELP_RESULT result) {
        if (event != null) {
            event.onHelpRequestHandleResultReceived(result);
        }
    }
}
