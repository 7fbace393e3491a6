package us.zoom.internal;

import com.belrozo.videobox.confmodule.core.ConfMgr;

/**
 * Stand-in for the native engine's breakout-room controller: whether the local user is in a
 * breakout room of the running meeting. The rooms are open (status 2) from the first join to one
 * until the controller is reset after the conference.
 */
public class BOController {
    private static BOController instance;

    private boolean started;
    private boolean inBOMeeting;

    public static synchronized BOController getInstance() {
        if (instance == null) {
            instance = new BOController();
        }
        return instance;
    }

    /** The local user joins the room of that id; it needs a running meeting. */
    public boolean joinBO(long boId) {
        if (ConfMgr.getInstance().getMyself() == null || inBOMeeting) {
            return false;
        }
        started = true;
        inBOMeeting = true;
        return true;
    }

    public boolean isInBOMeeting() {
        return inBOMeeting;
    }

    public int getBOStatus() {
        return started ? 2 : 0;
    }

    /** Leaves the breakout room for the main session; false when the user is in none. */
    public boolean returnToMainSession() {
        if (!inBOMeeting) {
            return false;
        }
        inBOMeeting = false;
        return true;
    }

    public void unInit() {
        started = false;
        inBOMeeting = false;
    }
}
