/*
 * Forwards breakout-room admin commands to the BOController singleton, passing along the native
 * handle it was built with, and relays help-request, start-error and end-timer events to a single
 * registered listener. Command results come straight from the controller. resetHandle is the only
 * way the handle changes after construction, and it does not touch the listener.
 */
package us.zoom.internal.meeting;

import us.zoom.internal.BOController;
import us.zoom.sdk.BOControllerError;
import us.zoom.sdk.IBOAdmin;
import us.zoom.sdk.IBOAdminEvent;

/**
 * A handle of 0 marks this admin as reset. Every operation then returns false and setEvent is
 * ignored.
 */
public class BOAdminImpl implements IBOAdmin {
    private long nativeHandle;
    /**
     * One listener at a time: each setEvent call replaces the previous one.
     */
    private IBOAdminEvent adminEvent;

    protected BOAdminImpl(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    /**
     * Nothing in this class sets a non-zero handle again, so a reset cannot be undone through this
     * object.
     */
    protected void resetHandle() {
        this.nativeHandle = 0;
    }

    @Override
    public boolean assignNewUserToRunningBO(String userId, String boId) {
        if (this.nativeHandle == 0) {
            return false;
        }
        // Argument order differs between controller calls: here and in
        // switchAssignedUserToRunningBO the IDs come before the handle, while the other methods
        // pass the handle first.
        return BOController.getInstance().assignNewUserToRunningBO(userId, boId, this.nativeHandle);
    }

    @Override
    public boolean broadcastMessage(String message) {
        if (this.nativeHandle == 0) {
            return false;
        }
        return BOController.getInstance().broadcastMessage(this.nativeHandle, message);
    }

    @Override
    public boolean canStartBO() {
        if (nativeHandle == 0) {
            return false;
        }
        return BOController.getInstance().canStartBO(nativeHandle);
    }

    @Override
    public boolean ignoreUserHelpRequest(String userId) {
        if (nativeHandle == 0) {
            return false;
        }
        return BOController.getInstance().ignoreUserHelpRequest(nativeHandle, userId);
    }

    @Override
    public boolean inviteBOUserReturnToMainSession(String userId) {
        if (nativeHandle == 0) {
            return false;
        }
        return BOController.getInstance().inviteBOUserReturnToMainSession(nativeHandle, userId);
    }

    @Override
    public boolean joinBOByUserRequest(String userId) {
        if (nativeHandle == 0) {
            return false;
        }
        return BOController.getInstance().joinBOByUserRequest(nativeHandle, userId);
    }

    @Override
    public void setEvent(IBOAdminEvent event) {
        if (nativeHandle == 0) {
            return;
        }
        // Passing null clears the listener, after which the notify methods do nothing.
        this.adminEvent = event;
    }

    @Override
    public boolean startBO() {
        if (nativeHandle == 0) {
            return false;
        }
        return BOController.getInstance().startBO(nativeHandle);
    }

    @Override
    public boolean stopBO() {
        if (nativeHandle == 0) {
            return false;
        }
        return BOController.getInstance().stopBO(nativeHandle);
    }

    @Override
    public boolean switchAssignedUserToRunningBO(String userId, String toBoId) {
        if (this.nativeHandle == 0) {
            return false;
        }
        return BOController.getInstance().switchAssignedUserToRunningBO(userId, toBoId, this.nativeHandle);
    }

    /**
     * The notify methods skip the handle check, so a listener set before resetHandle still receives
     * events.
     */
    protected void notifyHelpRequest(String userId) {
        if (this.adminEvent != null) {
            this.adminEvent.onHelpRequestReceived(userId);
        }
    }

    protected void notifyStartError(BOControllerError error) {
        if (adminEvent != null) {
            adminEvent.onStartBOError(error);
        }
    }

    protected void notifyEndTimerUpdated(int secondsLeft, boolean show) {
        if (this.adminEvent != null) {
            this.adminEvent.onBOEndTimerUpdated(secondsLeft, show);
        }
    }

}
