/*
 * Implements the in-meeting remote control API. It forwards each request to a native
 * remote-control helper and passes user status events on to registered listeners. Every public
 * query and command first checks that a meeting is in progress. Outside a meeting it returns
 * SDKERR_OTHER_ERROR or false without calling native code. Native calls return integer codes,
 * which SDKErrorConverter turns into SDK errors or booleans. The constructor subscribes an
 * anonymous conference UI listener; its status events go to notifyUserStatusChanged, which
 * resolves the user and dispatches to the listener list.
 */
package us.zoom.internal.meeting;

import com.belrozo.videobox.confapp.CmmUser;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.helper.SDKErrorConverter;
import us.zoom.internal.jni.helper.ZoomMeetingSDKBridgeHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKParticipantHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKRemoteCtrlHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKShareHelper;
import us.zoom.sdk.InMeetingRemoteController;
import us.zoom.sdk.MobileRTCSDKError;

class RemoteControlManager implements InMeetingRemoteController {

    /**
     * Holds InMeetingRemoteControlListener instances. notifyUserStatusChanged casts every entry to
     * that type, so only such listeners should be added.
     */
    private ListenerList listeners = new ListenerList();
    /**
     * Handles only user status events and drops the action argument. Its boolean result goes back
     * to the event handler unchanged.
     */
    private SDKConfUIEventHandler.ISDKConfUIListener userStatusListener = new SDKConfUIEventHandler.SimpleSDKConfUIListener() {
        @Override
        public boolean onUserStatusChanged(int status, long userId, int action) {
            return notifyUserStatusChanged(status, userId);
        }
    };

    public RemoteControlManager(){
        // Registers the status listener with the shared conference UI event handler while the
        // object is being built, so events start arriving as soon as an instance exists.
        SDKConfUIEventHandler.getInstance().addListener(userStatusListener);
    }

    @Override
    public void addListener(InMeetingRemoteControlListener listener) {
        listeners.add(listener);
    }

    @Override
    public MobileRTCSDKError grabRemoteControl() {
        if(!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        // The grab always targets the user whose share is currently active, not a user the caller
        // picks.
        long focusUserId = ZoomMeetingSDKShareHelper.getInstance().getActiveShareUserId();
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKRemoteCtrlHelper.getInstance().grabRemoteControl(focusUserId));
    }

    @Override
    public boolean hasRemoteControlPrivilegeWithUserId(long userId) {
        if(!MeetingStateHelper.isInMeeting()) {
            return false;
        }
        return SDKErrorConverter.isSuccess(ZoomMeetingSDKRemoteCtrlHelper.getInstance().hasRemoteControlPrivilege(userId));
    }

    @Override
    public boolean isRemoteController() {
        if(!MeetingStateHelper.isInMeeting()) {
            return false;
        }
        // Returns false when the local user cannot be resolved, before any native check is made.
        CmmUser user = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        if (user == null) {
            return false;
        }
        // The native helper is asked about the active share user, and only a success code gives
        // true.
        long focusUserId = ZoomMeetingSDKShareHelper.getInstance().getActiveShareUserId();
        if(!SDKErrorConverter.isSuccess(ZoomMeetingSDKRemoteCtrlHelper.getInstance().isRemoteController(focusUserId))) {
            return false;
        }
        return true;
    }

    @Override
    public MobileRTCSDKError remoteControlCharInput(String input) {
        if(!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKRemoteCtrlHelper.getInstance().remoteControlCharInput(input));
    }

    @Override
    public MobileRTCSDKError remoteControlDoubleScroll(float percentageX, float percentageY) {
        if(!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKRemoteCtrlHelper.getInstance().remoteControlDoubleScroll(percentageX, percentageY));
    }

    @Override
    public MobileRTCSDKError remoteControlDoubleTap(float percentageX, float percentageY) {
        if(!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKRemoteCtrlHelper.getInstance().remoteControlDoubleTap(percentageX, percentageY));
    }

    @Override
    public MobileRTCSDKError remoteControlKeyInput(MobileRTCRemoteControlInputType type) {
        if(!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        // Maps the input type onto the native key code: Del gives 0 and Return gives 1. Any other
        // type keeps the initial 0.
        int action = 0;
        switch(type) {
            case MobileRTCRemoteControl_Del:
                action = 0;
                break;
            case MobileRTCRemoteControl_Return:
                action = 1;
                break;
        }
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKRemoteCtrlHelper.getInstance().remoteControlKeyInput(action));
    }

    @Override
    public MobileRTCSDKError remoteControlLongPress(float percentageX, float percentageY) {
        if(!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKRemoteCtrlHelper.getInstance().remoteControlLongPress(percentageX, percentageY));
    }

    @Override
    public MobileRTCSDKError remoteControlSingleMove(float percentageX, float percentageY) {
        if(!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKRemoteCtrlHelper.getInstance().remoteControlSingleMove(percentageX, percentageY));
    }

    @Override
    public MobileRTCSDKError remoteControlSingleTap(float percentageX, float percentageY) {
        if(!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKRemoteCtrlHelper.getInstance().remoteControlSingleTap(percentageX, percentageY));
    }

    @Override
    public void removeListener(InMeetingRemoteControlListener listener) {
        listeners.remove(listener);
    }

    @Override
    public MobileRTCSDKError startRemoteControl() {
        if(!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKRemoteCtrlHelper.getInstance().startRemoteControl());
    }

    /**
     * Returns true when dispatch is disabled or the event was handled. Returns false only when the
     * user id matches no known user and the status is not 63.
     */
    private boolean notifyUserStatusChanged(int status, long userId) {
        if (MeetingStateHelper.isEventDispatchDisabled()) {
            return true;
        }

        // A node id of -1 means the participant helper found no user for this id.
        long userNodeId = getUserNodeId(userId);
        // Unknown users are only let through for status 63
        if (userNodeId == -1L) {
            if (status != 63) {
                return false;
            }
        }

        // Nothing is dispatched when getAll gives null. Only statuses 68 and 67 reach a listener,
        // and they pass the raw user id, not the node id. Other statuses are accepted silently.
        IListener[] listenerlist = listeners.getAll();
        if (listenerlist != null) {
            for (IListener l : listenerlist) {
                InMeetingRemoteControlListener listener = (InMeetingRemoteControlListener) l;
                switch (status) {
                    case 68:
                        listener.remoteControlStarted(userId);
                        break;
                    case 67:
                        listener.onUserGetRemoteControlPrivilege(userId);
                        break;
                }
            }
        }
        return true;
    }


    /**
     * Looks up the participant and returns its node id, or -1 when the lookup gives null.
     */
    private long getUserNodeId(long userId) {
        CmmUser user = ZoomMeetingSDKParticipantHelper.getInstance().getUserById(userId);
        if (null != user) {
            return user.getNodeId();
        }
        return -1L;
    }

}
