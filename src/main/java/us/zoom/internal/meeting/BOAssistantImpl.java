package us.zoom.internal.meeting;

import us.zoom.internal.BOController;
import us.zoom.sdk.IBOAssistant;

public class BOAssistantImpl implements IBOAssistant {
    private long nativeHandle;

    protected BOAssistantImpl(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    /**
     * After this, joinBO and leaveBO return false without calling the BO controller. Zero marks no
     * role.
     */
    protected void clearHandle() {
        nativeHandle = 0;
    }

    @Override
    public boolean joinBO(String boId) {
        if (nativeHandle == 0) {
            return false;
        }
        return BOController.getInstance().joinBOById(boId, nativeHandle);
    }

    @Override
    public boolean leaveBO() {
        if (nativeHandle == 0) {
            return false;
        }
        return BOController.getInstance().leaveBOByID(nativeHandle);
    }
}
