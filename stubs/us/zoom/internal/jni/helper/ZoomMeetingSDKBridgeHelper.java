package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.RoomDevice;

import java.util.ArrayList;
import java.util.List;

import us.zoom.confapp.SDKCmmConfStatus;
import us.zoom.confapp.SDKCmmUserList;

/**
 * Stand-in for the native SDK bridge (JNI): the running meeting's context, status and local user
 * from ConfMgr, and room systems. Calling a room system out needs a meeting with H.323; the
 * engine keeps each called system in its device list and reports the call through PTUI's
 * room-call event 8 (status 1, ringing). A pairing code is accepted for the running meeting
 * from its host (result 0); another meeting gives 3001, an empty code 3021, a non-host 3022. A
 * meeting is internal or external as the server said (CmmConfContext.setInternalMeeting), else neither.
 */
public class ZoomMeetingSDKBridgeHelper {
    private static ZoomMeetingSDKBridgeHelper instance;

    private final List<RoomDevice> roomDevices = new ArrayList<>();

    private boolean roomCallRinging;

    public static synchronized ZoomMeetingSDKBridgeHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKBridgeHelper();
        }
        return instance;
    }

    public CmmConfContext getConfContext() {
        return ConfMgr.getInstance().getConfContext();
    }

    public SDKCmmConfStatus getConfStatusObj() {
        return ConfMgr.getInstance().getConfStatusObj();
    }

    public CmmUser getMyself() {
        return ConfMgr.getInstance().getMyself();
    }

    /** The running meeting's users, or null outside a meeting. */
    public SDKCmmUserList getUserList() {
        return getConfContext() == null ? null : new SDKCmmUserList(ConfMgr.getInstance().getUsers());
    }

    public boolean callOutRoomSystem(String address, int deviceType, int encrypt) {
        CmmConfContext ctx = getConfContext();
        if (ctx == null || !ctx.getMeetingItem().getIsH323Enabled() || address == null || address.isEmpty()) {
            return false;
        }
        boolean known = false;
        for (RoomDevice d : roomDevices) {
            known |= address.equals(d.getIp()) || address.equals(d.getE164num());
        }
        if (!known) {
            boolean isIp = !address.startsWith("+");
            roomDevices.add(new RoomDevice(address, isIp ? address : null, isIp ? null : address, deviceType, encrypt));
        }
        roomCallRinging = true;
        PTUI.getInstance().dispatchRoomCallEvent(8, 1, false);
        return true;
    }

    public boolean cancelCallOutRoomSystem() {
        if (!roomCallRinging) {
            return false;
        }
        roomCallRinging = false;
        return true;
    }

    public boolean getRoomDevices(ArrayList<RoomDevice> out) {
        out.addAll(roomDevices);
        return true;
    }

    public boolean sendMeetingPairingCode(long meetingId, String code) {
        CmmConfContext ctx = getConfContext();
        boolean exists = ctx != null && ctx.getConfNumber() == meetingId;
        CmmUser me = getMyself();
        long error = !exists ? 3001 : code == null || code.isEmpty() ? 3021 : me == null || !me.isHost() ? 3022 : 0;
        PTUI.getInstance().dispatchParingCodeEvent(meetingId, error, exists);
        return true;
    }

    /** The local user's node id, 0 outside a meeting. */
    public long getMyUserId() {
        CmmUser me = getMyself();
        return me == null ? 0 : me.getNodeId();
    }

    public boolean isInternalMeeting() {
        CmmConfContext ctx = getConfContext();
        return ctx != null && Boolean.TRUE.equals(ctx.getInternalMeeting());
    }

    public boolean isExternalMeeting() {
        CmmConfContext ctx = getConfContext();
        return ctx != null && Boolean.FALSE.equals(ctx.getInternalMeeting());
    }
}
