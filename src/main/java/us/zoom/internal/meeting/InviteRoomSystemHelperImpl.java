/*
 * Lets an app call out to a room system device, cancel that call, list devices, read H.323 gateway
 * details and send a meeting pairing code. It reports call-out status and pairing results to
 * registered listeners. The constructor subscribes this object to the PTUI singleton's
 * pairing-code and room-call events. Those events arrive through onParingCodeEvent and
 * onRoomCallEvent, are translated from native integer codes into result enums, and go to every
 * registered InviteRoomSystemListener. Outgoing requests go through the bridge helper singleton or
 * PTApp after MeetingStateHelper checks. Most methods refuse when it reports not initialized or
 * restricted, while sendMeetingPairingCode checks only the restriction.
 */
package us.zoom.internal.meeting;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.RoomDevice;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKBridgeHelper;
import us.zoom.sdk.InviteRoomSystemHelper;
import us.zoom.sdk.InviteRoomSystemListener;
import us.zoom.sdk.RoomSystemDevice;

public class InviteRoomSystemHelperImpl implements InviteRoomSystemHelper,
        PTUI.IRoomCallListener, PTUI.IParingCodeListener {
    private final static String TAG = InviteRoomSystemHelperImpl.class.getSimpleName();

    /**
     * Listeners added through addEventListener; each entry is cast to InviteRoomSystemListener
     * when an event is dispatched.
     */
    private ListenerList listeners = new ListenerList();

    public InviteRoomSystemHelperImpl() {
        // Registration happens in the constructor, so native events start arriving as soon as the
        // object exists.
        PTUI.getInstance().addParingCodeListener(this);
        PTUI.getInstance().addRoomCallListener(this);
    }

    @Override
    public void addEventListener(InviteRoomSystemListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean callOutRoomSystem(RoomSystemDevice device) {
        if (!MeetingStateHelper.isInitialized()) {
            return false;
        }
        if (MeetingStateHelper.isRestricted()){
            return false;
        }

        ZoomMeetingSDKBridgeHelper helper = ZoomMeetingSDKBridgeHelper.getInstance();
        // A null device returns false before any of its fields are read; otherwise its address,
        // device type and encryption setting go to the bridge.
        if (helper == null || device == null) {
            return false;
        }
        return helper.callOutRoomSystem(device.getAddress(), device.getDeviceType(), device.getEncrypt());
    }

    @Override
    public boolean cancelCallOutRoomSystem() {
        if (!MeetingStateHelper.isInitialized()) {
            return false;
        }
        if (MeetingStateHelper.isRestricted()){
            return false;
        }
        ZoomMeetingSDKBridgeHelper helper = ZoomMeetingSDKBridgeHelper.getInstance();
        if (helper == null) return false;
        return helper.cancelCallOutRoomSystem();
    }

    @Override
    public String[] getH323Address() {
        if (!MeetingStateHelper.isInitialized()) {
            return null;
        }
        if (MeetingStateHelper.isRestricted()){
            return null;
        }
        String gateway = PTApp.getInstance().getH323Gateway();
        // The gateway string is split on semicolons, so "a;b" yields two addresses; a null or
        // empty gateway yields null rather than an empty array.
        return ZmStringUtils.isEmptyOrNull(gateway) ? null : gateway.split(";");
    }

    @Override
    public String getH323Password() {
        if (!MeetingStateHelper.isInitialized()) {
            return null;
        }
        if (MeetingStateHelper.isRestricted()){
            return null;
        }
        PTApp app = PTApp.getInstance();
        if (app == null) {
            return null;
        }
        return app.getH323Password();
    }

    @Override
    public List<RoomSystemDevice> getRoomDevices() {
        if (!MeetingStateHelper.isInitialized()) {
            return null;
        }
        if (MeetingStateHelper.isRestricted()){
            return null;
        }
        ZoomMeetingSDKBridgeHelper helper = ZoomMeetingSDKBridgeHelper.getInstance();
        if (helper == null) {
            return null;
        }
        List<RoomSystemDevice> roomSystemDevices = new ArrayList<>();
        ArrayList<RoomDevice> roomDevices = new ArrayList<RoomDevice>();
        // The bridge fills the list passed in; a false return gives null, whereas a successful
        // call with no usable devices gives an empty list.
        if (!helper.getRoomDevices(roomDevices)) return null;
        for (RoomDevice roomDevice : roomDevices) {
            if (roomDevice == null) continue;
            // A device is kept when it has an IP or an E164 number; null entries and entries with
            // neither are skipped.
            if (!(ZmStringUtils.isEmptyOrNull(roomDevice.getIp()) &&
                    ZmStringUtils.isEmptyOrNull(roomDevice.getE164num()))) {
                roomSystemDevices.add(new RoomSystemDevice(roomDevice.getName(), roomDevice.getIp(),
                        roomDevice.getE164num(), roomDevice.getDeviceType(), roomDevice.getEncrypt()));
            }
        }

        return roomSystemDevices;
    }

    @Override
    public void onParingCodeEvent(long result, long errorCode, boolean bMeetingExsit) {
        // Each current listener gets the mapped error code plus the raw result; errorCode is
        // narrowed to int before mapping, and bMeetingExsit is not passed on.
        IListener[] irls = listeners.getAll();
        if (irls != null) {
            for (IListener l : irls) {
                ((InviteRoomSystemListener) l).onParingRoomSystemResult(this.toPairingResult((int)errorCode), result);
            }
        }
    }

    @Override
    public void onRoomCallEvent(int eventType, long eventResult, boolean calleeInMeeting) {
        this.handleRoomCallEvent(eventType, eventResult, calleeInMeeting);
    }

    @Override
    public void removeEventListener(InviteRoomSystemListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean sendMeetingPairingCode(long meetingId, String code) {
        if (MeetingStateHelper.isRestricted()){
            return false;
        }
        ZoomMeetingSDKBridgeHelper helper = ZoomMeetingSDKBridgeHelper.getInstance();
        if (helper == null) return false;
        return helper.sendMeetingPairingCode(meetingId, code);
    }

    private void handleRoomCallEvent(int eventType, long eventResult, boolean calleeInMeeting) {
        // Only event type 8 is dispatched, with eventResult mapped to a call-out status; every
        // other event type is ignored.
        switch (eventType) {
            case 8:
                IListener[] irls = listeners.getAll();
                if (irls != null) {
                    for (IListener l : irls) {
                        ((InviteRoomSystemListener) l).onCallOutRoomSystemStatusChanged(
                                this.toCallOutStatus((int) eventResult));
                    }
                }
                break;
        }
    }

    /**
     * Known codes map to their named status; any other code, for example 3, becomes Failed, so the
     * initial Unknown value is never returned.
     */
    private CallOutRoomSystemStatus toCallOutStatus(int zoomStatus) {
        CallOutRoomSystemStatus ret = CallOutRoomSystemStatus.CallOutRoomSystem_Unknown;
        switch (zoomStatus) {
            case 0: // CallOutRoomSystem_Success
                ret = CallOutRoomSystemStatus.CallOutRoomSystem_Success;
                break;
            case 1: // CallOutRoomSystem_Ring
                ret = CallOutRoomSystemStatus.CallOutRoomSystem_Ring;
                break;
            case 2: // CallOutRoomSystem_Timeout
                ret = CallOutRoomSystemStatus.CallOutRoomSystem_Timeout;
                break;
            case 101: // CallOutRoomSystem_Busy
                ret = CallOutRoomSystemStatus.CallOutRoomSystem_Busy;
                break;
            case 104: // CallOutRoomSystem_Decline
                ret = CallOutRoomSystemStatus.CallOutRoomSystem_Decline;
                break;
            default:
                ret = CallOutRoomSystemStatus.CallOutRoomSystem_Failed;
                break;
        }
        return ret;
    }

    /**
     * Same shape as toCallOutStatus: 0 and the three listed 30xx codes map directly, while every
     * other code, for example 3002, becomes Other_Error, so Unknown is never returned.
     */
    private PairingRoomSystemResult toPairingResult(int zoomResult) {
        PairingRoomSystemResult ret = PairingRoomSystemResult.PairingRoomSystem_Unknown;
        switch (zoomResult) {
            case 0: // PairingRoomSystem_Success
                ret = PairingRoomSystemResult.PairingRoomSystem_Success;
                break;
            case 3001: // PairingRoomSystem_Meeting_Not_Exist
                ret = PairingRoomSystemResult.PairingRoomSystem_Meeting_Not_Exist;
                break;
            case 3021: // PairingRoomSystem_Paringcode_Not_Exist
                ret = PairingRoomSystemResult.PairingRoomSystem_Paringcode_Not_Exist;
                break;
            case 3022: // PairingRoomSystem_No_Privilege
                ret = PairingRoomSystemResult.PairingRoomSystem_No_Privilege;
                break;
            default:
                ret = PairingRoomSystemResult.PairingRoomSystem_Other_Error;
                break;
        }
        return ret;
    }

}
