package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import java.util.Locale;

/**
 * Stand-in for the native SDK's remote-control helper (JNI), over the running share
 * (ShareSessionMgr): the local user asks the sharer for control, takes it once given, and sends
 * input to the shared screen while controlling it. Returns the engine's result codes: 0
 * success (or yes, for the queries), 1 wrong usage (no one else shares, or not controlling),
 * 3 no permission (control not given).
 */
public class ZoomMeetingSDKRemoteCtrlHelper {
    private static ZoomMeetingSDKRemoteCtrlHelper instance;

    public static synchronized ZoomMeetingSDKRemoteCtrlHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKRemoteCtrlHelper();
        }
        return instance;
    }

    private static ShareSessionMgr session() {
        return ConfMgr.getInstance().getShareObj();
    }

    private static long myId() {
        return ZoomMeetingSDKBridgeHelper.getInstance().getMyUserId();
    }

    /** Asks the sharer for control; with control given already, takes it. */
    public int grabRemoteControl(long sharerId) {
        if (myId() == 0 || sharerId == 0 || sharerId != session().getSharerId() || sharerId == myId()) {
            return 1;
        }
        if (session().getControlPrivilegeUser() == myId()) {
            session().startRemoteControl(myId());
        } else {
            session().requestRemoteControl(myId());
        }
        return 0;
    }

    public int startRemoteControl() {
        if (myId() == 0 || session().getSharerId() == 0) {
            return 1;
        } else if (session().getControlPrivilegeUser() != myId()) {
            return 3;
        }
        session().startRemoteControl(myId());
        return 0;
    }

    public int hasRemoteControlPrivilege(long userId) {
        return userId != 0 && session() != null && session().getControlPrivilegeUser() == userId ? 0 : 1;
    }

    public int isRemoteController(long sharerId) {
        return myId() != 0 && sharerId == session().getSharerId() && session().getControllerId() == myId() ? 0 : 1;
    }

    private int send(String input) {
        if (myId() == 0 || session().getControllerId() != myId()) {
            return 1;
        }
        session().sendRemoteInput(input);
        return 0;
    }

    private int send(String action, float x, float y) {
        return send(String.format(Locale.ROOT, "%s %s %s", action, x, y));
    }

    public int remoteControlCharInput(String text) {
        return send("char " + text);
    }

    /** Key 0 deletes, key 1 is Return. */
    public int remoteControlKeyInput(int key) {
        return send("key " + key);
    }

    public int remoteControlSingleTap(float x, float y) {
        return send("tap", x, y);
    }

    public int remoteControlDoubleTap(float x, float y) {
        return send("doubletap", x, y);
    }

    public int remoteControlLongPress(float x, float y) {
        return send("longpress", x, y);
    }

    public int remoteControlSingleMove(float x, float y) {
        return send("move", x, y);
    }

    public int remoteControlDoubleScroll(float x, float y) {
        return send("scroll", x, y);
    }
}
