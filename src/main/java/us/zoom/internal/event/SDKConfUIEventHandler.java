package us.zoom.internal.event;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;

/**
 * Fans the engine's conference events (conf status and conf commands) out to every added
 * listener, in the order they were added. The engine stand-in asks for no password
 * confirmation, so no join confirmation is fanned out.
 */
public class SDKConfUIEventHandler {
    private static SDKConfUIEventHandler instance;

    private final ListenerList listeners = new ListenerList();

    public interface ISDKConfUIListener extends IListener {
        boolean onConfStatusChanged(int status);

        boolean onConfStatusChanged2(int status, long result);

        void onJoinConfConfirmPasswordValidateResult(boolean needConfirmed, boolean success);

        boolean onUserJoinEvent(List<Long> userIds);

        boolean onUserLeftEvent(List<Long> userIds);

        boolean onChatMessageReceived(String msgID, long senderID, String senderName, long receiverID, String receiverName, String content, long timeStamp);

        boolean onUserStatusChanged(int status, long userId, int action);

        void OnBatchUserStatusChangedNotification(int action, long userId, int value);

        void onPTAskToLeave(int reason);

        void onVideoFECCCmd(int cmd, long userId, long detail);

        void onCheckCMRPrivilege(int result, boolean storageAvailable);
    }

    public static class SimpleSDKConfUIListener implements ISDKConfUIListener {
        @Override
        public boolean onConfStatusChanged(int status) {
            return true;
        }

        @Override
        public boolean onConfStatusChanged2(int status, long result) {
            return true;
        }

        @Override
        public void onJoinConfConfirmPasswordValidateResult(boolean needConfirmed, boolean success) {
        }

        @Override
        public boolean onUserJoinEvent(List<Long> userIds) {
            return true;
        }

        @Override
        public boolean onUserLeftEvent(List<Long> userIds) {
            return true;
        }

        @Override
        public boolean onChatMessageReceived(String msgID, long senderID, String senderName, long receiverID, String receiverName, String content, long timeStamp) {
            return true;
        }

        @Override
        public boolean onUserStatusChanged(int status, long userId, int action) {
            return true;
        }

        @Override
        public void OnBatchUserStatusChangedNotification(int action, long userId, int value) {
        }

        @Override
        public void onPTAskToLeave(int reason) {
        }

        @Override
        public void onVideoFECCCmd(int cmd, long userId, long detail) {
        }

        @Override
        public void onCheckCMRPrivilege(int result, boolean storageAvailable) {
        }
    }

    public static synchronized SDKConfUIEventHandler getInstance() {
        if (instance == null) {
            instance = new SDKConfUIEventHandler();
        }
        return instance;
    }

    public void addListener(ISDKConfUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ISDKConfUIListener listener) {
        listeners.remove(listener);
    }

    public void onConfStatusChanged(int status) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onConfStatusChanged(status);
        }
    }

    public void onConfStatusChanged2(int status, long result) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onConfStatusChanged2(status, result);
        }
    }

    /** Each listener gets its own copy of the ids, since a listener may edit the list. */
    public void onUserJoinEvent(List<Long> userIds) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onUserJoinEvent(new ArrayList<>(userIds));
        }
    }

    public void onUserLeftEvent(List<Long> userIds) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onUserLeftEvent(new ArrayList<>(userIds));
        }
    }

    public void onChatMessageReceived(String msgID, long senderID, String senderName, long receiverID, String receiverName, String content, long timeStamp) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onChatMessageReceived(msgID, senderID, senderName, receiverID, receiverName, content, timeStamp);
        }
    }

    public void onUserStatusChanged(int status, long userId, int action) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onUserStatusChanged(status, userId, action);
        }
    }

    public void OnBatchUserStatusChangedNotification(int action, long userId, int value) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).OnBatchUserStatusChangedNotification(action, userId, value);
        }
    }

    public void onJoinConfConfirmPasswordValidateResult(boolean needConfirmed, boolean success) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onJoinConfConfirmPasswordValidateResult(needConfirmed, success);
        }
    }

    /** The main process asks the meeting to leave, for a reason. */
    public void onPTAskToLeave(int reason) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onPTAskToLeave(reason);
        }
    }

    /** A far-end camera control command from user {@code userId}. */
    public void onVideoFECCCmd(int cmd, long userId, long detail) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onVideoFECCCmd(cmd, userId, detail);
        }
    }

    /** The answer to a cloud-recording privilege check (0: allowed). */
    public void onCheckCMRPrivilege(int result, boolean storageAvailable) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onCheckCMRPrivilege(result, storageAvailable);
        }
    }

    /** The users held in the waiting room (the engine's silent mode). */
    public List<Long> geWatingRoomList() {
        List<Long> userIds = new ArrayList<>();
        for (CmmUser user : ConfMgr.getInstance().getUsers()) {
            if (user.inSilentMode()) {
                userIds.add(user.getNodeId());
            }
        }
        return userIds;
    }
}
