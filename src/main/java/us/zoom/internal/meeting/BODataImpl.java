/*
 * Answers queries about breakout rooms and their users by forwarding each one, with a native
 * handle, to the BOController singleton. It also relays room, user and unassigned-user updates to
 * a single IBODataEvent. Room wrappers are built lazily by getBOMeetingByID and cached by room ID.
 * removeBOMeeting and release() release those wrappers, after which their getters return null. The
 * protected notify methods reach the event only while one is set, so a null event simply drops
 * notifications.
 */
package us.zoom.internal.meeting;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.internal.BOController;
import us.zoom.sdk.BOCtrlUserStatus;
import us.zoom.sdk.IBOData;
import us.zoom.sdk.IBODataEvent;
import us.zoom.sdk.IBOMeeting;

public class BODataImpl implements IBOData {
    private long nativeHandle;
    /**
     * Package-visible listener; each notify method checks it for null, and release() clears it.
     */
    IBODataEvent event;
    /**
     * Room wrappers keyed by room ID, so repeated lookups of one ID return the same object until
     * it is removed or released.
     */
    protected Map<String, BOMeetingImpl> boMeetings = new HashMap<>();

    protected BODataImpl(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    /**
     * After this, every query returns its empty value (null, "", false or UNKNOWN), and cached
     * meetings are released and dropped from the map.
     */
    protected void release() {
        this.nativeHandle = 0;
        this.event = null;
        for (BOMeetingImpl boMeeting : boMeetings.values()) {
            boMeeting.release();
        }
        this.boMeetings.clear();
    }

    protected void notifyUnAssignedUserUpdated() {
        if (event != null) {
            event.onUnAssignedUserUpdated();
        }
    }

    @Override
    public IBOMeeting getBOMeetingByID(String boId) {
        if (nativeHandle == 0) {
            return null;
        }

        // On a cache hit the controller is not asked: for ID "A" requested twice, the second call
        // returns the wrapper built by the first.
        BOMeetingImpl cachedMeeting = boMeetings.get(boId);
        if (cachedMeeting != null) {
            return cachedMeeting;
        }

        long handle = BOController.getInstance().getBOMeetingByID(boId, nativeHandle);
        // Both -1 and 0 mean no room; nothing is cached then, so a later call with the same ID
        // asks the controller again.
        if (handle == -1 || handle == 0) {
            return null;
        }
        BOMeetingImpl boMeeting = new BOMeetingImpl(handle);
        boMeetings.put(boId, boMeeting);
        return boMeeting;
    }

    @Override
    public List<String> getBOMeetingIDList() {
        if (nativeHandle == 0) {
            return null;
        }
        return BOController.getInstance().getBOMeetingIDList(nativeHandle);
    }

    @Override
    public String getBOUserName(String userId) {
        if (nativeHandle == 0) {
            return null;
        }
        return BOController.getInstance().getBOUserName(userId, nativeHandle);
    }

    @Override
    public BOCtrlUserStatus getBOUserStatus(String userId) {
        if (nativeHandle == 0) {
            return BOCtrlUserStatus.BO_CTRL_USER_STATUS_UNKNOWN;
        }
        int boUserStatus = BOController.getInstance().getBOUserStatus(userId, nativeHandle);
        // The status int is used as an ordinal into BOCtrlUserStatus: 0 gives the first constant,
        // while -1 or any value at or past values().length gives UNKNOWN.
        if (boUserStatus < BOCtrlUserStatus.values().length && boUserStatus >= 0) {
            return BOCtrlUserStatus.values()[boUserStatus];
        }
        return BOCtrlUserStatus.BO_CTRL_USER_STATUS_UNKNOWN;
    }


    @Override
    public String getCurrentBoName() {
        if (nativeHandle == 0) {
            // Unlike the other queries, a released helper returns an empty string here instead of
            // null.
            return "";
        }
        return BOController.getInstance().getCurrentBoName(nativeHandle);
    }


    @Override
    public List<String> getUnassginedUserList() {
        if (nativeHandle == 0) {
            return null;
        }
        return BOController.getInstance().getUnassginedUserList(nativeHandle);
    }


    @Override
    public boolean isBOUserMyself(String userId) {
        // A null or empty ID answers false without calling the controller; note that this
        // controller call takes the handle as its first argument.
        if (nativeHandle == 0 || TextUtils.isEmpty(userId)) {
            return false;
        }
        return BOController.getInstance().isBOUserMyself(this.nativeHandle, userId);
    }

    @Override
    public void setEvent(IBODataEvent event) {
        this.event = event;
    }

    protected void removeBOMeeting(String boId) {
        // Removal and release happen together: a caller still holding the old wrapper gets null
        // from its getters, and the next lookup of that ID builds a new wrapper.
        BOMeetingImpl boMeeting = boMeetings.remove(boId);
        if (boMeeting != null) {
            boMeeting.release();
        }
    }

    protected void notifyUserUpdated(String userId) {
        if (event != null) {
            event.onBOUserUpdated(userId);
        }
    }

    protected void notifyBOInfoUpdated(String boId) {
        if (event != null) {
            event.onBOInfoUpdated(boId);
        }
    }
}
