/*
 * Lets a host or co-host manage the waiting room: admit users, put users back into it, toggle
 * waiting-room-on-entry, and read the waiting list. Each of these goes through one permission
 * gate: the user must be in the meeting, be host or co-host, and not be in silent mode.
 * Waiting-room join and leave callbacks from the conference UI event handler are reposted to the
 * SDK main handler and then sent to each registered listener. The constructor registers that
 * callback object, so events flow as soon as an instance exists.
 */
package us.zoom.internal.meeting;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.sdk.SdkMainHandler;

import java.util.List;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.helper.SDKErrorConverter;
import us.zoom.internal.jni.helper.ZoomMeetingSDKBridgeHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKParticipantHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKWaitingRoomHelper;
import us.zoom.sdk.InMeetingUserInfo;
import us.zoom.sdk.InMeetingWaitingRoomController;
import us.zoom.sdk.MobileRTCSDKError;

class WaitingRoomController implements InMeetingWaitingRoomController {
    /**
     * Each callback only captures the user id and posts the work, then returns true at once, so
     * listener code runs later on the main handler's thread rather than the caller's.
     */
    private SDKConfUIEventHandler.ISDKConfUIListener confUiListener = new SDKConfUIEventHandler.SimpleSDKConfUIListener() {
        public boolean onWaitingRoomUserJoinEvent(final long userId) {

            SdkMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    dispatchWaitingRoomEvent(0, userId);
                }
            });

            return true;
        }

        public boolean onWaitingRoomUserLeftEvent(final long userId) {
            SdkMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    dispatchWaitingRoomEvent(1, userId);
                }
            });
            return true;
        }
    };

    private ListenerList listeners = new ListenerList();

    public WaitingRoomController() {
        SDKConfUIEventHandler.getInstance().addListener(confUiListener);
    }

    @Override
    public void addListener(InMeetingWaitingRoomController.InMeetingWaitingRoomListener l) {
        listeners.add(l);
    }

    public MobileRTCSDKError admitToMeeting(long userId) {
        if (!canManageWaitingRoom()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        final int ret = ZoomMeetingSDKWaitingRoomHelper.getInstance().admitToMeeting(userId);
        return SDKErrorConverter.toSDKError(ret);
    }

    public MobileRTCSDKError enableWaitingRoomOnEntry(boolean bEnable) {
        if (!canManageWaitingRoom()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        final int ret = ZoomMeetingSDKWaitingRoomHelper.getInstance().enableWaitingRoomOnEntry(bEnable);
        return SDKErrorConverter.toSDKError(ret);
    }

    /**
     * Returns null in three cases: no permission, the id is not in the current waiting list (or
     * the list is null), or no user record is found for it. Only users who are actually waiting
     * are ever converted to user info.
     */
    public InMeetingUserInfo getWaitingRoomUserInfoByID(long userId) {
        if (!canManageWaitingRoom()) {
            return null;
        }
        List<Long> userList = getWaitingRoomUserLst();
        if (userList != null && userList.contains(userId)) {
            CmmUser user = ZoomMeetingSDKParticipantHelper.getInstance().getUserById(userId);
            if (user == null) {
                return null;
            }
            return MeetingStateHelper.userInfoFromUser(user);
        }

        return null;
    }

    public List<Long> getWaitingRoomUserLst() {
        if (!canManageWaitingRoom()) {
            return null;
        }
        // Reads the list kept by the conference UI event handler rather than asking the
        // waiting-room helper.
        return SDKConfUIEventHandler.getInstance().getWaitingRoomList();
    }

    public boolean isSupportWaitingRoomUponEntryFeature() {
        CmmConfContext context = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
        // A null conference context yields false rather than a NullPointerException.
        return null != context && context.supportPutUserinWaitingListUponEntryFeature();
    }

    public MobileRTCSDKError putInWaitingRoom(long userID) {
        if (!canManageWaitingRoom()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        final int ret = ZoomMeetingSDKWaitingRoomHelper.getInstance().putInWaitingRoom(userID);
        return SDKErrorConverter.toSDKError(ret);
    }

    @Override
    public void removeListener(InMeetingWaitingRoomController.InMeetingWaitingRoomListener l) {
        listeners.remove(l);
    }

    // event: 0 = user joined the waiting room, 1 = user left the waiting room
    private boolean dispatchWaitingRoomEvent(int event, long userId) {
        // Events about the local user or about any host or co-host are dropped. A user record that
        // cannot be found does not drop the event.
        CmmUser user = ZoomMeetingSDKParticipantHelper.getInstance().getUserById(userId);
        if (userId == ZoomMeetingSDKBridgeHelper.getInstance().getMyUserId()) {
            return true;
        }
        if ((user != null) && (user.isHostCoHost())) {
            return true;
        }
        // Example: a join for userId 42 whose record has node id 7 reaches listeners as
        // onWatingRoomUserJoin(7); if no record exists, it arrives as onWatingRoomUserJoin(42).
        final long nodeId = user != null ? user.getNodeId() : userId;
        // Permission is checked when the posted work runs on the main handler, so a user who lost
        // host rights after the callback gets no event.
        if (!canManageWaitingRoom()) {
            return true;
        }

        Object[] list = listeners.getAll();
        if (list != null) {
            for (Object l : list) {
                InMeetingWaitingRoomController.InMeetingWaitingRoomListener listener =
                        (InMeetingWaitingRoomController.InMeetingWaitingRoomListener) l;
                switch (event) {
                    case 0:
                        listener.onWatingRoomUserJoin(nodeId);
                        break;
                    case 1:
                        listener.onWatingRoomUserLeft(nodeId);
                        break;
                }
            }
        }

        return true;
    }

    public boolean isSupportWaitingRoom() {
        // The helper reports through the one-element array and its own return value is ignored; if
        // it never writes the slot, the default false is returned.
        final boolean[] result = new boolean[1];
        ZoomMeetingSDKWaitingRoomHelper.getInstance().isSupportWaitingRoom(result);
        return result[0];
    }

    public boolean isWaitingRoomOnEntryFlagOn() {
        final boolean[] result = new boolean[1];
        ZoomMeetingSDKWaitingRoomHelper.getInstance().isWaitingRoomOnEntryFlagOn(result);
        return result[0];
    }

    /**
     * Shared gate for all three actions, both list readers and event dispatch. A false result
     * becomes SDKERR_NO_PERMISSION for actions and null for lookups.
     */
    private boolean canManageWaitingRoom() {
        if (!MeetingStateHelper.isInMeeting(true)) {
            return false;
        }

        CmmUser user = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        return user != null && (user.isHost() || user.isCoHost()) && !user.inSilentMode();

    }
}
