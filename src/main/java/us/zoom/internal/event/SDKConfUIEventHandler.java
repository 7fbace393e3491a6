package us.zoom.internal.event;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;

/**
 * Fans the engine's conference events (conf status and conf commands) out to every added
 * listener, in the order they were added, and answers what the engine knows of the running
 * conference (connected, its users).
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

        boolean onUserEvent(int action, long userId, long unused, int flag);

        boolean onUserStatusChanged(int type, long userId, int value);

        void OnBatchUserStatusChangedNotification(int type, long userId, int value);

        void onDeviceStatusChanged(int deviceType, int status);

        boolean onChatMessageReceived(String msgId, long senderId, String senderName, long receiverId, String receiverName, String content, long time);

        void onJoinConfConfirmMeetingInfo(boolean isSuccess, boolean needPassword, boolean needDisplayName);

        void onJoinConfConfirmMeetingStatus(boolean isFinish, boolean needDisplayName);

        void onClosedCaptionMessageReceived(String rawMessage, String content, long time);

        void onWebinarNeedRegister(boolean needRegister);

        void onConfSilentModeChangedNotification(boolean isEnterSilentMode, List<Long> userIds, boolean isInMeeting);

        void onAudioSourceTypeChanged(int audioSourceType);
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
        public boolean onUserEvent(int action, long userId, long unused, int flag) {
            return true;
        }

        @Override
        public boolean onUserStatusChanged(int type, long userId, int value) {
            return true;
        }

        @Override
        public void OnBatchUserStatusChangedNotification(int type, long userId, int value) {
        }

        @Override
        public void onDeviceStatusChanged(int deviceType, int status) {
        }

        @Override
        public boolean onChatMessageReceived(String msgId, long senderId, String senderName, long receiverId, String receiverName, String content, long time) {
            return true;
        }

        @Override
        public void onJoinConfConfirmMeetingInfo(boolean isSuccess, boolean needPassword, boolean needDisplayName) {
        }

        @Override
        public void onJoinConfConfirmMeetingStatus(boolean isFinish, boolean needDisplayName) {
        }

        @Override
        public void onClosedCaptionMessageReceived(String rawMessage, String content, long time) {
        }

        @Override
        public void onWebinarNeedRegister(boolean needRegister) {
        }

        @Override
        public void onConfSilentModeChangedNotification(boolean isEnterSilentMode, List<Long> userIds, boolean isInMeeting) {
        }

        @Override
        public void onAudioSourceTypeChanged(int audioSourceType) {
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

    public void onUserEvent(int action, long userId, long unused, int flag) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onUserEvent(action, userId, unused, flag);
        }
    }

    public void onUserStatusChanged(int type, long userId, int value) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onUserStatusChanged(type, userId, value);
        }
    }

    public void OnBatchUserStatusChangedNotification(int type, long userId, int value) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).OnBatchUserStatusChangedNotification(type, userId, value);
        }
    }

    public void onDeviceStatusChanged(int deviceType, int status) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onDeviceStatusChanged(deviceType, status);
        }
    }

    public void onChatMessageReceived(String msgId, long senderId, String senderName, long receiverId, String receiverName, String content, long time) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onChatMessageReceived(msgId, senderId, senderName, receiverId, receiverName, content, time);
        }
    }

    public void onJoinConfConfirmMeetingInfo(boolean isSuccess, boolean needPassword, boolean needDisplayName) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onJoinConfConfirmMeetingInfo(isSuccess, needPassword, needDisplayName);
        }
    }

    public void onJoinConfConfirmMeetingStatus(boolean isFinish, boolean needDisplayName) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onJoinConfConfirmMeetingStatus(isFinish, needDisplayName);
        }
    }

    public void onJoinConfConfirmPasswordValidateResult(boolean needConfirmed, boolean success) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onJoinConfConfirmPasswordValidateResult(needConfirmed, success);
        }
    }

    public void onClosedCaptionMessageReceived(String rawMessage, String content, long time) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onClosedCaptionMessageReceived(rawMessage, content, time);
        }
    }

    public void onWebinarNeedRegister(boolean needRegister) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onWebinarNeedRegister(needRegister);
        }
    }

    /** Each listener gets its own copy of the ids, as for the join and left events. */
    public void onConfSilentModeChangedNotification(boolean isEnterSilentMode, List<Long> userIds, boolean isInMeeting) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onConfSilentModeChangedNotification(isEnterSilentMode, new ArrayList<>(userIds), isInMeeting);
        }
    }

    public void onAudioSourceTypeChanged(int audioSourceType) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onAudioSourceTypeChanged(audioSourceType);
        }
    }

    /** The local user is in the running conference (connected to it, not only connecting). */
    public boolean isConfConnected() {
        return ConfMgr.getInstance().getMyself() != null;
    }

    /** The ids of the running conference's users, in a new list that the caller may edit. */
    public List<Long> getUserList() {
        List<Long> ids = new ArrayList<>();
        for (CmmUser user : ConfMgr.getInstance().getUsers()) {
            ids.add(user.getNodeId());
        }
        return ids;
    }
}
