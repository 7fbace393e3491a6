package us.zoom.internal.meeting;

import us.zoom.internal.BOController;
import us.zoom.sdk.BOControllerError;
import us.zoom.sdk.IBOAdmin;
import us.zoom.sdk.IBOAdminEvent;

/**
 * A boId of 0 marks this admin as reset. Every operation then returns false and setEvent is
 * ignored.
 */
public class BOAdminImpl implements IBOAdmin {
    private long boId;
    private IBOAdminEvent adminEvent;

    protected BOAdminImpl(long boId) {
        this.boId = boId;
    }

    protected void resetBoId() {
        this.boId = 0;
    }

    @Override
    public boolean assignNewUserToRunningBO(String userId, String boId) {
        if (this.boId == 0) {
            return false;
        }
        return BOController.getInstance().assignNewUserToRunningBO(userId, boId, this.boId);
    }

    @Override
    public boolean broadcastMessage(String message) {
        if (this.boId == 0) {
            return false;
        }
        return BOController.getInstance().broadcastMessage(this.boId, message);
    }

    @Override
    public boolean canStartBO() {
        if (boId == 0) {
            return false;
        }
        return BOController.getInstance().canStartBO(boId);
    }

    @Override
    public boolean ignoreUserHelpRequest(String userId) {
        if (boId == 0) {
            return false;
        }
        return BOController.getInstance().ignoreUserHelpRequest(boId, userId);
    }

    @Override
    public boolean inviteBOUserReturnToMainSession(String userId) {
        if (boId == 0) {
            return false;
        }
        return BOController.getInstance().inviteBOUserReturnToMainSession(boId, userId);
    }

    @Override
    public boolean joinBOByUserRequest(String userId) {
        if (boId == 0) {
            return false;
        }
        return BOController.getInstance().joinBOByUserRequest(boId, userId);
    }

    @Override
    public void setEvent(IBOAdminEvent event) {
        // After a reset, the listener set earlier is kept and cannot be replaced.
        if (boId == 0) {
            return;
        }
        this.adminEvent = event;
    }

    @Override
    public boolean startBO() {
        if (boId == 0) {
            return false;
        }
        return BOController.getInstance().startBO(boId);
    }

    @Override
    public boolean stopBO() {
        if (boId == 0) {
            return false;
        }
        return BOController.getInstance().stopBO(boId);
    }

    @Override
    public boolean switchAssignedUserToRunningBO(String userId, String toBoId) {
        if (this.boId == 0) {
            return false;
        }
        return BOController.getInstance().switchAssignedUserToRunningBO(userId, toBoId, this.boId);
    }

    /**
     * The notify methods do not check boId, so a listener set before resetBoId still receives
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
