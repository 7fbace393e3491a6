package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import us.zoom.internal.event.SDKConfUIEventHandler;

/**
 * Stand-in for the native SDK's emoji-reaction helper (JNI). Reactions are on in every running
 * meeting, for those in it (not in its waiting room). A reaction (1 to 6) goes to everyone, the
 * sender included, through the emoji-reaction event with a count of 1. Result codes: 0 success,
 * 1 wrong usage (no meeting), 2 invalid parameter.
 */
public class ZoomMeetingSDKEmojiHelper {
    private static ZoomMeetingSDKEmojiHelper instance;

    public static synchronized ZoomMeetingSDKEmojiHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKEmojiHelper();
        }
        return instance;
    }

    public void isEmojiReactionEnabled(boolean[] enabled) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        enabled[0] = me != null && !me.inSilentMode();
    }

    public int sendEmojiReaction(int type) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null) {
            return 1;
        }
        if (type < 1 || type > 6) {
            return 2;
        }
        SDKConfUIEventHandler.getInstance().onEmojiReactionReceived(me.getNodeId(), type, 1);
        return 0;
    }
}
