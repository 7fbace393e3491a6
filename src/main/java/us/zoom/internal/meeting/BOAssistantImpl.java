package us.zoom.internal.meeting;

import us.zoom.internal.BOController;
import us.zoom.sdk.IBOAssistant;

public class BOAssistantImpl implements IBOAssistant {
    private long boId;

    protected BOAssistantImpl(long boId) {
        this.boId = boId;
    }

    /**
     * After this, joinBO and leaveBO return false without calling the BO controller. Zero marks no
     * room.
     */
    protected void clearBoId() {
        boId = 0;
    }

    @Override
    public boolean joinBO(String adminName) {
        if (boId == 0) {
            return false;
        }
        return BOController.getInstance().joinBOById(adminName, boId);
    }

    @Override
    public boolean leaveBO() {
        if (boId == 0) {
            return false;
        }
        return BOController.getInstance().leaveBOByID(boId);
    }
}
